/*
 * Shows the settings screen. onCreate obtains the billing view model and calls setupViews, which
 * inflates the layout, binds the views, wires the rows and sets each row's initial state from the
 * "misc_prefs" SharedPreferences and from build flags. A change listener on that same file is
 * registered in onCreate and removed in onDestroy. When one of its keys changes, it re-runs the
 * matching setup method, so values written by a switch or a dialog show up on screen. The dialog
 * rows share one close listener that requests a data sync when a dialog reports a change. Clearing
 * the cache passes through a confirm dialog and, if needed, a storage permission request before
 * clearCache deletes files on an IO coroutine.
 */
package com.norsalix.art.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.paint.by.number.christmas.BuildConfig
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.PaintingPathResolver
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.RateUsManager
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.SyncManager
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.BaseSettingsDialogFragment
import com.norsalix.art.activity.fragment.ClearCacheDialogFragment
import com.norsalix.art.activity.fragment.FillAnimationDialogFragment
import com.norsalix.art.activity.fragment.HighlightAreaDialogFragment
import com.norsalix.art.activity.fragment.SkinDialogFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.random.Random

/**
 * finish sets RESULT_OK, so a caller that started this screen for a result sees OK whenever the
 * screen closes through finish.
 */
class SettingsActivity : BaseActivity() {

    /**
     * Keys without a case here, such as any orientation key, are ignored. Re-running a setup
     * method also calls its setOnClickListener or setOnCheckedChangeListener again, which replaces
     * the previous listener rather than adding a second one.
     */
    private val sharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "prefHighlightAreaPattern" -> setupHighlightAreaItems()
            "prefAnimEffectThumbnail" -> setupAnimEffectItems()
            "prefAutoChangeColor" -> setupAutoChangeColor()
            "prefFinishedVibration" -> setupVibrationSwitch()
            "prefShowStarsAnimation" -> setupStars()
            "prefShowDoubleHints" -> setupDoubleHints()
            "prefShowCompleteInLibrary" -> setupShowCompleteSwitch()
        }
    }
    /**
     * setupAnimEffectItems re-runs whenever prefAnimEffectThumbnail changes. This flag keeps the
     * PaintAnimEffect_onCreate event to one log per activity instance.
     */
    private var reportedEffectItemOnCreate = false

    /**
     * Shared by the skin, highlight-area and fill-animation dialogs. A "type_settings" sync is
     * requested only when the closing dialog passes isChanged = true, so closing without changes
     * costs nothing.
     */
    private val settingsChangeListener = object : BaseSettingsDialogFragment.OnCloseListener {
        override fun onClose(isChanged: Boolean) {
            if (isChanged) {
                DataSyncManager.syncData(this@SettingsActivity, "type_settings")
            }
        }
    }

    /**
     * These views are nullable and every use goes through a safe call, so a missing view is
     * skipped. The lateinit views below are dereferenced directly and must be assigned in
     * setupViews before any other access.
     */
    private var ivBack: AppCompatImageView? = null
    private var toolbar: Toolbar? = null
    private var tvSkin: AppCompatTextView? = null
    private var ivSkinThumb: AppCompatImageView? = null
    private var tvHighlightArea: AppCompatTextView? = null
    private var ivHighlightAreaThumb: AppCompatImageView? = null
    private var tvVibration: AppCompatTextView? = null
    private var vibrationSwitch: SwitchCompat? = null
    private var tvAutoChangeColor: AppCompatTextView? = null
    private var switchAutoChangeColor: SwitchCompat? = null
    private var tvDoubleHints: AppCompatTextView? = null
    private var switchDoubleHints: SwitchCompat? = null
    private var tvStars: AppCompatTextView? = null
    private var switchStars: SwitchCompat? = null
    private var tvOrientation: AppCompatTextView? = null
    private var switchOrientation: SwitchCompat? = null
    private var tvShowComplete: AppCompatTextView? = null
    private var switchShowComplete: SwitchCompat? = null
    private var tvEffectThumbnail: AppCompatTextView? = null
    private var tvEffectThumb: LottieAnimationView? = null
    private var tvRemoveAds: AppCompatTextView? = null
    private var ivVipThumb: AppCompatImageView? = null
    private var vDivider: View? = null
    private lateinit var tvClearCache: AppCompatTextView
    private lateinit var tvRateUs: AppCompatTextView
    private lateinit var tvContactUs: AppCompatTextView
    private lateinit var tvPrivatePolicy: AppCompatTextView
    private lateinit var tvTermsOfService: AppCompatTextView
    private lateinit var tvLogOut: AppCompatTextView
    private lateinit var tvVersion: AppCompatTextView
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Counts taps on the version label and is never reset. Once it reaches
     * CLICK_THRESHOLD_FOR_TEST, every further tap re-checks the developer-screen gate.
     */
    private var clickCountForTest: Int = 0

    /**
     * Under the painting root, this deletes the preview and executed entries of each painting
     * whose directory name matches a Done path hash. It deletes content.zip in every painting
     * directory regardless of status, because of the || outside the parentheses. It then empties
     * cacheDir. The work runs on a new IO coroutine, so the method returns at once, and the freed
     * size in KiB is shown later in a toast.
     */
    private fun clearCache() {
        try {
            // Only the coroutine mutates clearSize. Each list entry, whether a single file or a
            // whole directory tree, is divided by 1024 before summing. Three entries of 1500 bytes
            // therefore add 1 + 1 + 1 = 3, where 4500 / 1024 would give 4.
            var clearSize = 0
            val rootFile = File(PaintingPathResolver.getRootPath(this))

            // CoroutineScope(Job()) is not bound to the activity lifecycle, so the deletion keeps
            // running if the screen is closed meanwhile.
            CoroutineScope(Job()).launch(Dispatchers.IO) {
                // Only the pathHash of each Done entry is kept. A painting directory is matched
                // against these by its file name.
                val completedPaths = ExecuteStateRepository.queryByStatus(ExecuteStatus.Done)
                    .map { it.pathHash }
                // Previews of completed paintings and downloaded zips, plus the cache dir
                var list = (rootFile.listFiles() ?: arrayOf()).flatMap { file ->
                    if (file.isDirectory) {
                        // listFiles returns null for a path it cannot list. Here and on the root,
                        // that null becomes an empty array, so such directories contribute
                        // nothing.
                        val isCompleted = completedPaths.contains(file.name)
                        (file.listFiles() ?: arrayOf()).mapNotNull { child ->
                            if (isCompleted && (child.name == "preview"
                                        || child.name == "previewWithThumbnail"
                                        || child.name == "previewTmp"
                                        || child.name == "executed"
                                        || child.name == "executed565"
                                        || child.name == "executedTmp")
                                || child.name == "content.zip"
                            ) child
                            else null
                        }
                    } else emptyList()
                }
                // cacheDir is added as one entry. deleteFile removes only regular files, so
                // cacheDir and its subdirectories remain while the files inside them go.
                list += cacheDir
                for (file in list) {
                    if (file.exists()) {
                        // The byte count is taken by deleteFile before each file is removed.
                        // exists() skips entries that vanished after listing.
                        val numberOfBytes = deleteFile(file)
                        clearSize += (numberOfBytes / 1024).toInt()
                    }
                }
                // A Toast has to be created on the main thread, so a second coroutine on
                // Dispatchers.Main shows the total after the loop ends.
                CoroutineScope(Job()).launch(Dispatchers.Main) {
                    ToastHolder.makeText(
                        this@SettingsActivity,
                        resources.getString(R.string.settings_clear_cache_message, clearSize),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: IOException) {
            // Sampled error reporting. The percentage comes from the remote config key
            // non_fatal_report_ratio, falls back to that key's default entry, and becomes 100 when
            // the result is zero or negative.
            val manager = FirebaseRemoteConfigManager.instance
            val key = "non_fatal_report_ratio"
            val value = manager.getLongValue(
                    key,
                    manager.defaults[key] as Long
                )
                    .takeIf { it > 0 } ?: 100L
            // Random.nextInt(0, 100) yields 0 to 99. A ratio of 30 records the exception for draws
            // 0 to 29, about 30% of calls, and any ratio of 100 or more records it on every call.
            if (value.toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

    }

    /**
     * Returns the total size of the regular files it deleted under file, recursing depth-first
     * into directories, which are themselves left in place. A file's size comes from
     * FileInputStream.available, its remaining byte count. If opening the stream fails, the size
     * counts as 0 but the file is still deleted.
     */
    private fun deleteFile(file: File): Long {
        var size: Long = 0
        if (file.isFile) {
            size += try {
                FileInputStream(file).use { it.available().toLong() }
            } catch (e: IOException) {
                0L
            }
            file.delete()
        } else {
            // A path that is not a file and cannot be listed, for example one that no longer
            // exists, contributes 0 and deletes nothing.
            val files = file.listFiles() ?: return 0
            for (f in files) {
                size += deleteFile(f)
            }
        }
        return size
    }

    /**
     * True only when sku and skuType are both non-empty. TextUtils.isEmpty treats null as empty,
     * which is what lets notifySkuPurchased use !! on both fields.
     */
    private fun isIabPurchase(purchase: PurchaseInfo): Boolean {
        return (!TextUtils.isEmpty(purchase.sku)
                && !TextUtils.isEmpty(purchase.skuType))
    }

    /**
     * Starts a purchase through the billing view model. A purchase missing either field is dropped
     * without any message.
     */
    private fun notifySkuPurchased(purchase: PurchaseInfo) {
        if (isIabPurchase(purchase)) {
            billingViewModel.purchase(this, purchase.sku!!, purchase.skuType!!)
        }
    }

    override fun finish() {
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * billingViewModel must exist before setupViews, which reads isSubscribed. The preference
     * listener is registered after the views are bound, so its setup callbacks find them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        setupViews()
        // SharedPreferences keeps change listeners only weakly, which is why this listener lives
        // in a field for the activity's lifetime.
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
        EventTracker.logEvent(reportLayout + "_onCreate")
    }

    /**
     * Uses the same application-context preferences file as onCreate, so the same listener object
     * is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    /**
     * The row gets a click handler only when BuildConfig.showSkin is set. Otherwise tapping it
     * does nothing.
     */
    private fun setupSkinItems() {
        if (BuildConfig.showSkin) {
            tvSkin?.setOnClickListener {
                val skinDialog = SkinDialogFragment()
                skinDialog.isCancelable = false
                skinDialog.setOnCloseListener(settingsChangeListener)
                skinDialog.show(supportFragmentManager, "settings_dialog")
            }
        }
    }

    /**
     * Runs at setup and again whenever prefHighlightAreaPattern changes. Stored values 1, 3 and 4
     * each select a thumbnail. Any other value, such as 2, is rewritten to the default 3 without
     * setting an image in that pass.
     */
    private fun setupHighlightAreaItems() {
        tvHighlightArea?.setOnClickListener {
            val highlightDialog = HighlightAreaDialogFragment()
            highlightDialog.arguments = Bundle().apply {
                putInt("show_gray", 0)
            }
            // isCancelable = false stops back presses and outside taps from dismissing the dialog,
            // so it closes through its own controls, which report to settingsChangeListener.
            highlightDialog.isCancelable = false
            highlightDialog.setOnCloseListener(settingsChangeListener)
            highlightDialog.show(supportFragmentManager, "settings_dialog")
        }
        val context = applicationContext
        val pattern = HighlightPatternPrefs.getInt(context, "prefHighlightAreaPattern", 3)
        when (pattern) {
            1 -> ivHighlightAreaThumb?.setImageResource(R.drawable.icon_settings_highlight_area_gray)
            3 -> ivHighlightAreaThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_blue)
            4 -> ivHighlightAreaThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_pink)
            else -> HighlightPatternPrefs.putInt(context, "prefHighlightAreaPattern", 3)
        }
    }

    /**
     * The stored value defaults to false. It is copied into the switch before the listener is
     * attached.
     */
    private fun setupVibrationSwitch() {
        val vibration = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getBoolean(
            "prefFinishedVibration",
            false
        )
        vibrationSwitch?.isChecked = vibration
        // Below API 26 the value is written through PrefsHelper. From API 26 it goes through the
        // platform editor with apply, which updates memory at once, writes to disk in the
        // background and notifies sharedPreferenceChangeListener.
        vibrationSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefFinishedVibration", isChecked)
            } else {
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("prefFinishedVibration", isChecked).apply()
            }
            // Each switch reports its click as btn_text with its own label under the
            // Settings_onClick event.
            ParseUtils.reportClick("btn_text", "vibration", EventTracker.Companion, reportLayout + "_onClick")
        }
    }

    /**
     * The label and switch are made visible only when the build flag is set. Otherwise their
     * layout visibility is left as is. Unlike vibration, the default here is true.
     */
    private fun setupAutoChangeColor() {
        if (BuildConfig.switchAutoChangeColor) {
            tvAutoChangeColor?.visibility = View.VISIBLE
            switchAutoChangeColor?.visibility = View.VISIBLE
            switchAutoChangeColor?.apply {
                val isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getBoolean(
                    "prefAutoChangeColor",
                    true
                )
                this.isChecked = isChecked
            }
            switchAutoChangeColor?.setOnCheckedChangeListener { _, isChecked ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefAutoChangeColor", isChecked)
                } else {
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("prefAutoChangeColor", isChecked).apply()
                }
                // Uses the same SDK-dependent write as the vibration switch.
                ParseUtils.reportClick(
                    "btn_text",
                    "auto_change_color",
                    EventTracker.Companion,
                    reportLayout + "_onClick"
                )
            }
        }
    }

    /**
     * Shown only with BuildConfig.doubleHints, default on. Clicks are reported under the label
     * "gift".
     */
    private fun setupDoubleHints() {
        if (BuildConfig.doubleHints) {
            switchDoubleHints?.visibility = View.VISIBLE
            tvDoubleHints?.visibility = View.VISIBLE
            val isChecked =
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    .getBoolean("prefShowDoubleHints", true)
            switchDoubleHints?.isChecked = isChecked
            switchDoubleHints?.setOnCheckedChangeListener { _, isChecked ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefShowDoubleHints", isChecked)
                } else {
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("prefShowDoubleHints", isChecked).apply()
                }
                ParseUtils.reportClick(
                    "btn_text",
                    "gift",
                    EventTracker.Companion,
                    reportLayout + "_onClick"
                )
            }
        }
    }

    /**
     * Hidden entirely when BuildConfig.enableTreasureChest is off. Otherwise the switch defaults
     * to off and uses the same SDK-dependent write.
     */
    private fun setupStars() {
        if (!BuildConfig.enableTreasureChest) {
            switchStars?.visibility = View.GONE
            tvStars?.visibility = View.GONE
        } else {
            switchStars?.isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefShowStarsAnimation", false)
            switchStars?.setOnCheckedChangeListener { _, isChecked ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefShowStarsAnimation", isChecked)
                } else {
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("prefShowStarsAnimation", isChecked).apply()
                }
                ParseUtils.reportClick("btn_text", "stars", EventTracker.Companion, reportLayout + "_onClick")
            }
        }
    }

    /**
     * The orientation row is hidden unconditionally, and its switch never gets a listener.
     */
    private fun setupOrientation() {
        switchOrientation?.visibility = View.GONE
        tvOrientation?.visibility = View.GONE
    }

    /**
     * The default is false, so completed paintings are hidden until the user turns this on.
     */
    private fun setupShowCompleteSwitch() {
        switchShowComplete?.isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean(
                "prefShowCompleteInLibrary",
                false
            )
        switchShowComplete?.setOnCheckedChangeListener { _, isChecked ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefShowCompleteInLibrary", isChecked)
            } else {
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("prefShowCompleteInLibrary", isChecked).apply()
            }
            // Every paged task list held by PaintingTaskManager gets refresh(true) right after the
            // write. Because apply has already updated the in-memory value, each list can read the
            // new setting while reloading.
            for (pagedTaskPair in PaintingTaskManager.pagedTaskLists) {
                pagedTaskPair.value.refresh(true)
            }
            ParseUtils.reportClick(
                "btn_text",
                "show_complete",
                EventTracker.Companion,
                reportLayout + "_onClick"
            )
        }
    }

    /**
     * Opens the fill-animation dialog on click. It then picks the on or off Lottie asset from the
     * stored flag, which defaults to BuildConfig.paintAnimEffect, and plays it from the configured
     * assets folder. A change to prefAnimEffectThumbnail re-runs this method and reloads the
     * animation.
     */
    private fun setupAnimEffectItems() {
        tvEffectThumbnail?.setOnClickListener {
            val filterDialog = FillAnimationDialogFragment()
            filterDialog.isCancelable = false
            filterDialog.setOnCloseListener(settingsChangeListener)
            filterDialog.show(supportFragmentManager, "settings_dialog")
        }
        val assetFolderName = resources.getString(R.string.settings_asset_folder_name)
        val anim = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefAnimEffectThumbnail", BuildConfig.paintAnimEffect)
        val effectAsset = if (!anim) resources.getString(R.string.settings_effect_off_file) else resources.getString(R.string.settings_effect_on_file)
        tvEffectThumb?.apply {
            setAnimation(effectAsset)
            setImageAssetsFolder(assetFolderName)
            playAnimation()
        }

        if (!reportedEffectItemOnCreate) {
            reportedEffectItemOnCreate = true
            EventTracker.logEvent(reportLayout + "PaintAnimEffect_onCreate")
        }
    }

    /**
     * Prefix for analytics event names, giving for example Settings_onCreate and Settings_onClick.
     */
    private val reportLayout: String
        get() = "Settings"

    /**
     * Must run before any lateinit view is used. The setup calls below read preferences and build
     * flags to give each row its initial state.
     */
    private fun setupViews() {
        setContentView(R.layout.activity_settings_grouped)
        ivBack = findViewById(R.id.iv_back)
        toolbar = findViewById(R.id.toolbar)
        tvSkin = findViewById(R.id.tv_skin)
        ivSkinThumb = findViewById(R.id.iv_skin_thumb)
        tvHighlightArea = findViewById(R.id.tv_highlight_areas)
        ivHighlightAreaThumb = findViewById(R.id.iv_highlight_areas_thumb)
        tvVibration = findViewById(R.id.tv_vibration)
        vibrationSwitch = findViewById(R.id.vibration_switch)
        tvAutoChangeColor = findViewById(R.id.tv_auto_change_color)
        switchAutoChangeColor = findViewById(R.id.auto_change_color_switch)
        tvDoubleHints = findViewById(R.id.tv_double_hints)
        switchDoubleHints = findViewById(R.id.switch_double_hints)
        tvStars = findViewById(R.id.tv_stars)
        switchStars = findViewById(R.id.switch_stars)
        tvOrientation = findViewById(R.id.tv_orientation)
        switchOrientation = findViewById(R.id.switch_orientation)
        tvShowComplete = findViewById(R.id.tv_show_complete)
        switchShowComplete = findViewById(R.id.switch_show_complete)
        tvEffectThumbnail = findViewById(R.id.tv_effect)
        tvEffectThumb = findViewById(R.id.tv_effect_thumb)
        tvRemoveAds = findViewById(R.id.tv_remove_ads)
        ivVipThumb = findViewById(R.id.iv_vip_thumb)
        vDivider = findViewById(R.id.section_divider)
        tvClearCache = findViewById(R.id.tv_clear_cache)
        tvRateUs = findViewById(R.id.tv_rate_us)
        tvContactUs = findViewById(R.id.tv_contact_us)
        tvPrivatePolicy = findViewById(R.id.tv_private_policy)
        tvTermsOfService = findViewById(R.id.tv_terms_of_service)
        tvLogOut = findViewById(R.id.tv_log_out)
        tvVersion = findViewById(R.id.tv_version)
        // The back icon and the toolbar navigation both route to onBackPressed.
        ivBack?.setOnClickListener { onBackPressed() }
        toolbar?.apply {
            setSupportActionBar(this)
            setNavigationOnClickListener { onBackPressed() }
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_settings_back)
            setDisplayShowTitleEnabled(false)
        }
        setupSkinItems()
        setupHighlightAreaItems()
        setupVibrationSwitch()
        setupAutoChangeColor()
        setupDoubleHints()
        setupStars()
        setupOrientation()
        setupShowCompleteSwitch()

        // When PaintingApplication.disableAnimEffect is set, the effect row and its thumbnail are
        // hidden and no dialog handler is attached here.
        if (!PaintingApplication.disableAnimEffect) {
            setupAnimEffectItems()
        } else {
            tvEffectThumbnail?.visibility = View.GONE
            tvEffectThumb?.visibility = View.GONE
        }

        // Subscription state is read once, at creation. A non-subscriber gets a promotion screen
        // on tap. A subscriber sees the VIP badge instead, and the row has no click handler.
        if (!BuildConfig.disableIAB) {
            if (!billingViewModel.isSubscribed) {
                tvRemoveAds?.setOnClickListener {
                    startActivity(ChristmasPromotionActivity.IntentFactory.createIntent(ChristmasPromotionActivity.Companion, this, true, false, null, false, null, "settings", 0))
                    ParseUtils.reportClick(
                        "btn_text",
                        "removeads",
                        EventTracker.Companion,
                        reportLayout + "_onClick"
                    )
                }
            } else {
                ivVipThumb?.visibility = View.VISIBLE
            }
        }
        // Confirming checks WRITE_EXTERNAL_STORAGE. If it is missing, the request goes out with
        // REQUEST_PERMISSION_CLEAR_CACHE and clearing resumes in onRequestPermissionsResult only
        // if the permission is granted. A denial clears nothing.
        tvClearCache.setOnClickListener {
            val clearCacheDialog = ClearCacheDialogFragment().apply {
                isCancelable = false
                setOnActionListener(object : ClearCacheDialogFragment.OnActionListener {
                    override fun onConfirm() {
                        val hasPermission = PrefsExtensions.hasPermission(
                            this@SettingsActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        if (!hasPermission) {
                            EventTracker.logEvent("Permissions_show")
                            ActivityCompat.requestPermissions(
                                this@SettingsActivity,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                REQUEST_PERMISSION_CLEAR_CACHE
                            )
                        } else {
                            clearCache()
                        }
                    }
                })
            }
            clearCacheDialog.show(supportFragmentManager, "clear_cache_dialog")
            ParseUtils.reportClick(
                "btn_text",
                "clear cache",
                EventTracker.Companion,
                reportLayout + "_onClick"
            )
        }
        tvRateUs.setOnClickListener {
            RateUsManager.rateSource = 3
            RateUsManager.showRateDialog(this, true)
            ParseUtils.reportClick(
                "btn_text",
                "rate us",
                EventTracker.Companion,
                reportLayout + "_onClick"
            )
        }
        tvContactUs.setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
            ParseUtils.reportClick(
                "btn_text",
                "contact us",
                EventTracker.Companion,
                reportLayout + "_onClick"
            )
        }
        // ACTION_VIEW may have no handler on the device. startActivity then throws
        // ActivityNotFoundException, which becomes a short no-browser toast.
        tvPrivatePolicy.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(URL_PRIVACY_POLICY)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastHolder.makeTextRes(
                        this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Same no-browser fallback as the privacy policy row.
        tvTermsOfService.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(URL_TERMS_OF_SERVICE)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastHolder.makeTextRes(
                        this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Because && short-circuits, remote config is only consulted from the tenth tap on.
        // DeveloperActivity opens only if adminVersionCode is at most the installed version code.
        // With adminVersionCode 50 and an installed version of 49, no number of taps opens it.
        tvVersion.setOnClickListener { view ->
            if (view != null && ++clickCountForTest >= CLICK_THRESHOLD_FOR_TEST
                && FirebaseRemoteConfigManager.initWithContext(this).adminVersionCode <= PrefsExtensions.getVersionCode(this)
            ) {
                startActivity(Intent(this, DeveloperActivity::class.java))
            }
        }
        tvLogOut.setOnClickListener {
            SyncManager.isLoggedIn()
        }
        // Shows, for example, v1.2 for versionName 1.2. If package info cannot be read, the label
        // is hidden rather than left blank.
        try {
            tvVersion.text = String.format(
                "v%s",
                packageManager.getPackageInfo(packageName, 0).versionName
            )
        } catch (ignore: Exception) {
            tvVersion.visibility = View.GONE
        }
    }

    /**
     * Runs on every return to the screen and hides the log-out row each time. This is safe because
     * setupViews has already bound tvLogOut in onCreate.
     */
    override fun onResume() {
        super.onResume()
        SyncManager.isLoggedIn()
        tvLogOut.visibility = View.GONE
    }

    /**
     * Only the clear-cache request is handled. grantResults can be empty when the request is
     * interrupted, hence the size check before reading index 0.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CLEAR_CACHE
            && (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        ) {
            clearCache()
        }
    }

    companion object {
        private val LOG_TAG = SettingsActivity::class.java.simpleName
        /**
         * Number of version-label taps after which the developer-screen gate is checked.
         */
        private const val CLICK_THRESHOLD_FOR_TEST = 10
        const val URL_PRIVACY_POLICY = "https://doc.example/coloring_kids_privacy.html"
        const val URL_TERMS_OF_SERVICE = "https://doc.example/coloring_kids_terms.html"
        /**
         * Request code matched in onRequestPermissionsResult to resume clearCache.
         */
        const val REQUEST_PERMISSION_CLEAR_CACHE = 1001

        /**
         * Explicit intent for callers that open this screen. The screen reports RESULT_OK when it
         * finishes.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }

    }

}
