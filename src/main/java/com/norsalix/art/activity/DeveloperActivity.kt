/*
 * Provides a developer screen that builds itself in initViews only when a remote-config gate in
 * onCreate allows it, then wires each view to a debug action. The switches and the list-key field
 * persist to the "misc_prefs" store. Below API 26 they write through PrefsHelper, and from API 26
 * on through wrapped SharedPreferences, while initial values are read back through
 * HighlightPatternPrefs. Other buttons inject a canned push payload, schedule a local push, grant
 * hints or diamonds through activity-scoped view models, copy identifiers to the clipboard, or
 * open the ad inspector and a report-event dialog. A helper pair builds a notification from a
 * remote message and posts it after creating its channel, while activity launches and touches pass
 * through BrandSafetyUtils and DetectTouchUtils hooks.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.ChannelConfig
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.NamedHandlerThread
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.ThreadNames
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UidUtils
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.ReportEventListDialogFragment
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import com.smartcross.app.pushmsg.IdlePushMsgManager
import com.smartcross.app.pushmsg.PushMsgManager

/**
 * All view fields are lateinit and are assigned only in initViews, so when onCreate returns early,
 * reading any of them throws UninitializedPropertyAccessException.
 */
class DeveloperActivity : BaseActivity() {
  companion object {
    private val LOG_TAG = "${DeveloperActivity::class.java.simpleName}"

    /**
     * Lives in the companion, so it is shared by all instances for the life of the process. The
     * auto-accomplish button only ever sets it to true, and nothing in this class sets it back to
     * false.
     */
    var enableAutoAccomplish = false

    @JvmStatic
    fun safedkStartActivity(activity: Activity, intent: Intent?) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      BrandSafetyUtils.detectAdClick(intent, "bolts")
      activity.startActivity(intent)
    }
  }

  /**
   * Each view below is bound from activity_developer inside initViews, which also attaches its
   * listener.
   */
  private lateinit var etListKey: AppCompatEditText
  private lateinit var ivOpenReportEventList: AppCompatImageView
  private lateinit var spinnerTestChannel: Spinner
  private lateinit var switchMinionsList: SwitchCompat
  private lateinit var switchPaintGroup: SwitchCompat
  private lateinit var switchReportEvent: SwitchCompat
  private lateinit var switchTestList: SwitchCompat
  private lateinit var tvCopyFcmId: AppCompatTextView
  private lateinit var tvEnableAutoAccomplish: AppCompatTextView
  private lateinit var tvShowAdId: AppCompatTextView
  private lateinit var tvShowAdmobAdInspector: AppCompatTextView
  private lateinit var tvShowFirebase: AppCompatTextView
  private lateinit var tvShowVuid: AppCompatTextView
  private lateinit var tvTestGetDiamond: AppCompatTextView
  private lateinit var tvTestGetHint: AppCompatTextView
  private lateinit var tvTestLocalPush: AppCompatTextView
  private lateinit var tvTestPush: AppCompatTextView

  fun onMessageReceived(remoteMessage: RemoteMessage) {}

  /**
   * Can return null when the resource does not resolve. sendNotification uses the result as the
   * large icon only when it is a BitmapDrawable.
   */
  private fun getDefaultDrawable(): Drawable? =
      ContextCompat.getDrawable(this@DeveloperActivity, R.mipmap.ic_launcher)

  /**
   * Must run after super.onCreate. setContentView comes first because every findViewById below
   * depends on the inflated layout; then the views are bound, listeners attached and controls
   * seeded from stored prefs.
   */
  private fun initViews() {
    setContentView(com.coloring.book.paint.by.number.christmas.R.layout.activity_developer)

    spinnerTestChannel = findViewById(R.id.spinner_test_channel)
    etListKey = findViewById(R.id.et_list_key)
    tvShowAdId = findViewById(R.id.tv_show_ad_id)
    tvShowAdmobAdInspector = findViewById(R.id.tv_admob_ad_inspector)
    tvShowFirebase = findViewById(R.id.tv_show_firebase)
    tvTestPush = findViewById(R.id.tv_test_push)
    tvTestLocalPush = findViewById(R.id.tv_test_local_push)
    tvTestGetHint = findViewById(R.id.tv_test_get_hint)
    tvTestGetDiamond = findViewById(R.id.tv_test_get_diamond)
    switchMinionsList = findViewById(R.id.switch_minions_list)
    switchTestList = findViewById(R.id.switch_test_list)
    switchPaintGroup = findViewById(R.id.switch_paint_group)
    tvCopyFcmId = findViewById(R.id.tv_copy_fcm_id)
    ivOpenReportEventList = findViewById(R.id.iv_open_report_event_list)
    switchReportEvent = findViewById(R.id.switch_report_event)
    tvShowVuid = findViewById(R.id.tv_show_vuid)
    tvEnableAutoAccomplish = findViewById(R.id.tv_enable_auto_accomplish)

    // Spinner entries come from R.array.channel_array and are shown with the stock platform
    // spinner row.
    val channelAdapter =
        ArrayAdapter.createFromResource(
            this@DeveloperActivity,
            R.array.channel_array,
            android.R.layout.simple_spinner_item,
        )

    spinnerTestChannel.adapter = channelAdapter
    spinnerTestChannel.onItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
          override fun onItemSelected(
              adapterView: AdapterView<*>?,
              view: View?,
              position: Int,
              id: Long,
          ) {
            // Stores the chosen entry's text as the test channel. If adapterView were null, the
            // nullable toString() would pass the string "null".
            ChannelConfig.setTestChannel(
                this@DeveloperActivity,
                adapterView?.getItemAtPosition(position).toString(),
            )
          }

          override fun onNothingSelected(p0: AdapterView<*>?) {
            // Clearing the selection stores an empty string as the test channel.
            ChannelConfig.setTestChannel(this@DeveloperActivity, "")
          }
        }

    etListKey.addTextChangedListener(
        object : TextWatcher {
          override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

          override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

          // Each change writes the text to two keys in misc_prefs, choosing the write path by API
          // level in the same way as the switches below.
          override fun afterTextChanged(p0: Editable?) {
            // A null Editable is treated as empty text.
            val tmpKey = p0?.toString() ?: ""

            val preferences =
                PrefsExtensions.wrapPreferences(
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                )
            // pref_install_campaign is rewritten only when it differs from the field, while
            // fb_list_key below is written on every change. For example, setting the same text
            // again skips the first write but repeats the second.
            if (preferences.getString("pref_install_campaign", "") != tmpKey) {
              // Below Android O the misc prefs are written through the legacy store
              if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putString("misc_prefs", "pref_install_campaign", tmpKey)
              } else {
                // apply() updates memory at once and writes to disk asynchronously, so no success
                // or error result reaches this code.
                PrefsExtensions.wrapPreferences(
                        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    )
                    .edit()
                    .putString("pref_install_campaign", tmpKey)
                    .apply()
              }
            }

            if (Build.VERSION.SDK_INT < 26) {
              PrefsHelper.putString("misc_prefs", "fb_list_key", tmpKey)
            } else {
              PrefsExtensions.wrapPreferences(
                      applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                  )
                  .edit()
                  .putString("fb_list_key", tmpKey)
                  .apply()
            }
          }
        }
    )

    // The field prefers pref_install_campaign, falls back to fb_list_key, then to empty text. The
    // watcher is attached just above, so this setText immediately fires afterTextChanged and
    // writes the loaded value back to fb_list_key.
    etListKey.setText(
        HighlightPatternPrefs.getString("pref_install_campaign")
            ?: HighlightPatternPrefs.getString(this@DeveloperActivity, "fb_list_key") ?: ""
    )

    tvEnableAutoAccomplish.setOnClickListener {
      // Repeated taps keep the flag true and show the toast again each time.
      enableAutoAccomplish = true
      ToastHolder.makeText(this@DeveloperActivity, "Enable Auto Accomplish", Toast.LENGTH_SHORT).show()
    }

    tvShowAdId.setOnClickListener {
      // Toggles by reading the stored prefShowAdId (default false) and inverting it, so the first
      // tap turns it on and the second turns it off. The new value is then persisted and kept in
      // AdEnabledFlags.
      AdEnabledFlags.showAdId = !HighlightPatternPrefs.getBoolean(this@DeveloperActivity, "prefShowAdId", false)
      HighlightPatternPrefs.putBoolean(this@DeveloperActivity, "prefShowAdId", AdEnabledFlags.showAdId)
      AdEnabledFlags.showAdId = AdEnabledFlags.showAdId

      // Only turning the flag on shows a toast; turning it off is silent.
      if (AdEnabledFlags.showAdId) {
        ToastHolder.makeText(this@DeveloperActivity, R.string.toast_message_show_ad_id, Toast.LENGTH_SHORT).show()
      }
    }

    tvShowAdmobAdInspector.setOnClickListener {
      // The callback receives a non-null error only when the inspector cannot open; its code and
      // message are toasted together.
      MobileAds.openAdInspector(this@DeveloperActivity) { error ->
        error?.run {
          ToastHolder.makeText(this@DeveloperActivity, "${this.code} ${this.message}", Toast.LENGTH_SHORT).show()
        }
      }
    }

    tvShowFirebase.setOnClickListener {
      // Uses the companion helper, so this launch also passes through the ad-click check.
      safedkStartActivity(
          this@DeveloperActivity,
          Intent(this@DeveloperActivity, FirebaseVerificationActivity::class.java),
      )
    }

    tvTestPush.setOnClickListener {
      // The same fixed JSON is sent on every tap and is not parsed here. It travels in a Bundle
      // under the "msg" key, which is the only data handed to PushMsgManager.onAction.
      val msg =
          "{\"data\":{\"content\":{\"notification\":{\"force\":0,\"icon\":\"https://cdn.app-assets.example/push/online/20220505/1cJ2hg-LQ8-1651740031.png\",\"img1\":\"https://cdn.app-assets.example/push/online/20220505/bKgzYYi7HO-1651740055.jpg\",\"img2\":\"https://cdn.app-assets.example/push/online/20220505/Krw4tQZb0X-1651740063.jpeg\",\"img3\":\"https://cdn.app-assets.example/push/online/20220505/Qqcrhw1VFq-1651740073.jpeg\",\"img4\":\"https://cdn.app-assets.example/push/online/20220505/bKgzYYi7HO-1651740055.jpg\",\"img5\":\"\",\"remindRing\":0,\"remindShock\":0,\"style\":5,\"subTitle\":\"Test push (style 5) Test push (style 5) Test push (style 5) Test push (style 5) Test push (style 5) Test push (style 5)\",\"targetInfo\":{\"targetThemeInfo\":{\"themeKey\":\"\"},\"targetType\":70,\"targetValue\":\"Lf_htWWCt6\"},\"title\":\"Test push (style 5)\"}},\"endTime\":\"2030-01-01 00:00:00\",\"groupId\":\"11111111111111111111111111111111\",\"msgType\":1,\"preCondition\":{\"kbActive\":3,\"network\":4},\"pubId\":2147483631,\"startTime\":\"2020-01-01 00:00:00\",\"trigCondition\":101,\"trigConditionExtra\":{},\"trigDelay\":0},\"errorCode\":0,\"errorMsg\":\"ok\"}"
      val b = Bundle()
      b.putString("msg", msg)

      PushMsgManager.onAction("action_reg_msg", b)
    }

    tvTestLocalPush.setOnClickListener {
      // The whole sequence runs on every tap: init, callback registration, addItem, update, check.
      // Each tap therefore replaces the previously registered item callback.
      IdlePushMsgManager.init()
      IdlePushMsgManager.setGetItemCallback {
        // Every item built by this callback targets SplashActivity and carries
        // EXTRA_LOCAL_PUSH_INFO with the value "5 PushTypeAllUserTest".
        IdlePushMsgManager.ItemData("Local push test\uFE0F", "", "", "").apply {
          activityToLaunch = SplashActivity::class.java.name
          activityIntentExtraKey = "EXTRA_LOCAL_PUSH_INFO"
          activityIntentExtraValue = "5 PushTypeAllUserTest"
        }
      }
      IdlePushMsgManager.addItem(0, 0)
      IdlePushMsgManager.update()
      IdlePushMsgManager.check()
    }

    tvTestGetHint.setOnClickListener {
      // A ViewModelProvider scoped to this activity returns the same HintRewardViewModel on
      // repeated taps, so each tap adds 50 to that one instance; for example, three taps add 150.
      ViewModelProvider(this@DeveloperActivity, HintRewardViewModelFactory(application))
          .get(HintRewardViewModel::class.java)
          .addHintRewardCount(50)
      ToastHolder.makeText(this@DeveloperActivity, "get hint x 50", Toast.LENGTH_LONG).show()
    }

    tvTestGetDiamond.setOnClickListener {
      // Follows the same pattern as the hint button but targets DiamondViewModel, also adding 50
      // per tap.
      ViewModelProvider(this@DeveloperActivity, DiamondViewModelFactory(application))
          .get(DiamondViewModel::class.java)
          .addDiamondCount(50)
      ToastHolder.makeText(this@DeveloperActivity, "get diamond x 50", Toast.LENGTH_LONG).show()
    }

    // This listener is attached before isChecked is seeded. With a stored value of true, seeding
    // changes the unchecked switch, fires this listener and writes true back; with false, nothing
    // fires.
    switchMinionsList.setOnCheckedChangeListener { buttonView, isChecked ->
      if (Build.VERSION.SDK_INT < 26) {
        // Both branches write the same key into a store named "misc_prefs"; only the write path
        // differs by API level.
        PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefShowMinionsList", isChecked)
      } else {
        PrefsExtensions.wrapPreferences(
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            .edit()
            .putBoolean("prefShowMinionsList", isChecked)
            .apply()
      }
    }
    switchMinionsList.isChecked =
        HighlightPatternPrefs.getBoolean(this@DeveloperActivity, "prefShowMinionsList", false)

    // Attached before seeding, so the same write-back on a stored true applies here as for the
    // minions switch.
    switchTestList.setOnCheckedChangeListener { buttonView, isChecked ->
      if (Build.VERSION.SDK_INT < 26) {
        PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefShowTestList", isChecked)
      } else {
        PrefsExtensions.wrapPreferences(
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            .edit()
            .putBoolean("prefShowTestList", isChecked)
            .apply()
      }
    }
    switchTestList.isChecked =
        HighlightPatternPrefs.getBoolean(this@DeveloperActivity, "prefShowTestList", false)

    // Attached before seeding as well, with the same write-back when prefPaintGroup is stored as
    // true.
    switchPaintGroup.setOnCheckedChangeListener { buttonView, isChecked ->
      if (Build.VERSION.SDK_INT < 26) {
        PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefPaintGroup", isChecked)
      } else {
        PrefsExtensions.wrapPreferences(
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            .edit()
            .putBoolean("prefPaintGroup", isChecked)
            .apply()
      }
    }
    switchPaintGroup.isChecked =
        HighlightPatternPrefs.getBoolean(this@DeveloperActivity, "prefPaintGroup", false)

    tvCopyFcmId.setOnClickListener {
      // The try/catch covers only the synchronous calls that request the token. The token itself
      // arrives later in the success listener, and no failure listener is attached, so a failed
      // task leaves the clipboard unchanged.
      val runnable = Runnable {
        try {
          FirebaseMessaging.getInstance().token.addOnSuccessListener {
            // With no executor given, the success listener runs on the main thread rather than on
            // the handler thread below. The clip is stored with an empty label.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("", it)

            clipboard?.setPrimaryClip(clip)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      // Each tap creates a new handler thread, renames it through ThreadNames.makeThreadName
      // before start(), and then posts the runnable to that thread's looper.
      NamedHandlerThread("clip thread", "\u200bcom.pixel.art.activity.DeveloperActivity")
          .run {
            name = ThreadNames.makeThreadName(name, "\u200bcom.pixel.art.activity.DeveloperActivity")
            start()

            Handler(looper).post(runnable)
          }
    }

    tvShowVuid.setOnClickListener {
      ToastHolder
          .makeText(this@DeveloperActivity, "Vuid ${PaintingApplication.deviceVuid}", Toast.LENGTH_LONG)
          .show()
    }

    ivOpenReportEventList.setOnClickListener {
      // A fresh dialog instance is shown on each tap under the "report_event_list" tag.
      val dialogFragment = ReportEventListDialogFragment()
      dialogFragment.show(supportFragmentManager, "report_event_list")
    }

    // Unlike the three switches above, this one is seeded before its listener is attached, so
    // opening the screen with reporting already on neither copies the uid nor shows a toast.
    switchReportEvent.isChecked =
        HighlightPatternPrefs.getBoolean(this@DeveloperActivity, "prefEventReportToServer", false)

    switchReportEvent.setOnCheckedChangeListener { buttonView, isChecked ->
      if (Build.VERSION.SDK_INT < 26) {
        PrefsHelper.putBoolean(PrefsHelper.open("misc_prefs"), "prefEventReportToServer", isChecked)
      } else {
        PrefsExtensions.wrapPreferences(
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            .edit()
            .putBoolean("prefEventReportToServer", isChecked)
            .apply()
      }

      // Only turning reporting on copies UidUtils.getUid as plain text and toasts it; turning it
      // off just stores false.
      if (isChecked) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val uid = UidUtils.getUid(this@DeveloperActivity)
        val clip = ClipData.newPlainText("", uid)

        clipboard?.setPrimaryClip(clip)
        ToastHolder.makeText(this@DeveloperActivity, "Uid copied\n$uid", Toast.LENGTH_LONG).show()
      }
    }
  }

  /**
   * On API 26+, the channel is created before posting; calling this again with an existing id does
   * not reset the importance the user chose. The Push_show event is logged before posting, and a
   * later post with the same notificationId replaces the earlier notification.
   */
  private fun notify(notification: Notification, channelId: String, notificationId: Int) {
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    if (Build.VERSION.SDK_INT >= 26) {
      notificationManager.createNotificationChannel(
          NotificationChannel(channelId, "Painting", NotificationManager.IMPORTANCE_HIGH)
      )
    }

    EventTracker.logEvent("Push_show")
    notificationManager.notify(notificationId, notification)
  }

  /**
   * Returns without posting unless both title and body are non-empty. The channel falls back to
   * "miscellaneous" when the message names none, and notify then creates that same id. Posting
   * always uses id 20000, so each new notification replaces the previous one.
   */
  private fun sendNotification(
      remoteNotification: RemoteMessage.Notification,
      intent: PendingIntent?,
      tag: String?,
      addToFire: Boolean,
  ) {
    if (remoteNotification.title.isNullOrEmpty() || remoteNotification.body.isNullOrEmpty()) {
        return
    } else {
        val fcmChannelId: String = remoteNotification.channelId ?: "miscellaneous"
        val builder: NotificationCompat.Builder =
            NotificationCompat
              .Builder(this@DeveloperActivity, fcmChannelId)
              .setSmallIcon(R.mipmap.ic_launcher)
              .setContentTitle(remoteNotification.title)
              .setContentText(remoteNotification.body)
              .setAutoCancel(true)
              .setContentIntent(intent)

        // Only the exact string "default" selects the system notification sound; any other value
        // leaves the builder's sound unset.
        if (remoteNotification.sound == "default") {
            builder.setSound(
              RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            )
        }

        val defaultDrawable = getDefaultDrawable()
        "notification.imageUrl ${remoteNotification.imageUrl}"
        // The large icon is set only when the launcher drawable is a BitmapDrawable; any other
        // drawable type leaves the notification without one.
        val bitmapDrawable: BitmapDrawable? =
            if (defaultDrawable is BitmapDrawable) {
                defaultDrawable
            } else {
                null
            }
        val bitmap: Bitmap? = bitmapDrawable?.bitmap

        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }

        notify(builder.build(), fcmChannelId, 20000)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Compares the remotely configured adminVersionCode with the installed version code. For
    // example, a remote value of 120 with app version 118 returns early and leaves the screen
    // without content, while equal values build the views.
    if (FirebaseRemoteConfigManager.getInstance(this@DeveloperActivity).adminVersionCode >
        PrefsExtensions.getAppVersionCode(this@DeveloperActivity)) {
        return
    } else {
        initViews()
    }
  }

  override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
    // Every touch is reported to DetectTouchUtils under "bolts" first, and the method then returns
    // the superclass's dispatch result unchanged.
    DetectTouchUtils.activityOnTouch("bolts", me)
    return super.dispatchTouchEvent(me)
  }
}
