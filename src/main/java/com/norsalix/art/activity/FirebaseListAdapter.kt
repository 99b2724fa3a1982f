/*
 * Backs a RecyclerView that lists remote config keys, one row per key below a fixed header row,
 * showing the key, where its value came from, the value in effect and the default.
 * setFirebaseDefaultMap fills the shared defaultMap and sorted keyList, which getItemCount,
 * getItemViewType and getFirebaseKey map to positions. onBindViewHolder then gathers a forced
 * value from the "misc_prefs" preferences, a type-converted remote value from
 * FirebaseRemoteConfigManager and the default, and hands them to ItemViewHolder.setData. setData
 * colours the row by whether the value's type and JSON shape still fit the default. Long-pressing
 * a value lets the user store or clear a forced value, and tapping a value opens it pretty-printed
 * with a copy button.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.PurchaseRepository
import com.google.gson.GsonBuilder
import com.ixvonix.lib.ActivityContextProvider
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.ConfigValueChecker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class FirebaseListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val LOG_TAG = "FirebaseListAdapter"

        /**
         * Position 0 is always the header type and every other position is the normal type, as
         * decided in getItemViewType.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_NORMAL = 1
    }

    /**
     * Holds the defaults exactly as last passed to setFirebaseDefaultMap, looked up by key when a
     * row is bound to fill its default column.
     */
    private val defaultMap = LinkedHashMap<String, Any?>()
    /**
     * Sorted copy of defaultMap's keys; entry i is shown at adapter position i + 1 because
     * position 0 is the header.
     */
    private val keyList = ArrayList<String>()

    /**
     * Returns null for the header position and for any position past the end of keyList; for
     * example, position 1 yields keyList[0].
     */
    private fun getFirebaseKey(position: Int): String? {
        if (position == 0) {
            return null
        }
        return keyList.getOrNull(position - 1)
    }

    /**
     * The extra row is the header, so an empty map still produces one row.
     */
    override fun getItemCount(): Int {
        return keyList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            return
        }

        if (holder !is ItemViewHolder) {
            return
        }

        // A null key here means the position fell outside keyList; setData then only applies the
        // error colours.
        val key = getFirebaseKey(position)
        if (key == null) {
            holder.setData(key, null, null, null)
            return
        }

        // force value of key
        FirebaseRemoteConfigManager.initWithContext(context)
        // Presence of this key in "misc_prefs" marks the value as forced; an empty stored string
        // still counts as forced because contains is checked first.
        val prefKey = "prefFirebaseForceValue_" + key
        val forceValue = if (PrefsExtensions.wrapPreferences(FirebaseRemoteConfigManager.resolveContext().applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).contains(prefKey)) {
            PrefsExtensions.wrapPreferences(FirebaseRemoteConfigManager.resolveContext().applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).getString(prefKey, "")
        } else {
            null
        }

        // server value of key
        val manager = FirebaseRemoteConfigManager.initWithContext(context)
        // Stays null when remoteConfig is null, when the value's source is not the remote one, or
        // when the key has no entry in the manager's defaults.
        val serverValue: Any? = manager.remoteConfig?.let {
            val configValue = it.getValue(key)
            if (configValue.source != PurchaseRepository.VALUE_SOURCE_REMOTE) {
                null
            } else {
                // The type of the manager's default decides how the remote value is read, so a key
                // with no default is not shown as a remote value.
                val defStr = manager.defaults[key]
                if (defStr == null) {
                    null
                } else {
                    var converted: Any? = null
                    var typeConverted = false
                    // Defaults spelled "on" or "off" are kept as strings so they are not pushed
                    // through the numeric fallbacks below.
                    if (defStr == "on" || defStr == "off") {
                        try {
                            converted = configValue.asString()
                            typeConverted = true
                        } catch (ignored: IllegalArgumentException) {
                        }
                    }

                    // Only reached when the string branch did not succeed; a Boolean default reads
                    // the remote value as a boolean.
                    if (!typeConverted && defStr is Boolean) {
                        try {
                            converted = configValue.asBoolean()
                            typeConverted = true
                        } catch (ignored: IllegalArgumentException) {
                        }
                    }

                    // fall back from long to double to plain string
                    if (!typeConverted) {
                        // Each failed conversion falls through to the next: a value "42" becomes a
                        // Long, "4.2" a Double, and anything else a String, or null if even that
                        // read fails.
                        converted = try {
                            configValue.asLong()
                        } catch (ignored: IllegalArgumentException) {
                            try {
                                configValue.asDouble()
                            } catch (ignored: IllegalArgumentException) {
                                try {
                                    configValue.asString()
                                } catch (ignored: IllegalArgumentException) {
                                    null
                                }
                            }
                        }
                    }
                    // The result of the if-chain becomes serverValue; it is turned into text with
                    // a string template further down.
                    converted
                }
            }
        }

        // default value of key
        val default = defaultMap[key]

        // Read separately from the conversion above so the source column is filled even when
        // serverValue was left null.
        val source = FirebaseRemoteConfigManager.initWithContext(context).remoteConfig?.getValue(key)?.source

        // A forced value overrides the remote one and is tagged with source -1, which setData
        // shows as "force".
        if (forceValue != null) {
            holder.setData(key, -1, forceValue, "$default")
        } else {
            val `val` = source
            // The templates turn a null serverValue or default into the text "null", so setData's
            // null check catches only a null key or source; a null source arises when remoteConfig
            // is null.
            holder.setData(key, `val`, "$serverValue", "$default")
        }
    }

    /**
     * Both view types inflate the same row layout; only the holder class differs, and the header
     * holder rewrites its texts and colours.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_HEADER) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.firebase_verification_item, parent, false)
            return ColumnNameViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.firebase_verification_item, parent, false)
            return ItemViewHolder(itemView)
        }
    }

    /**
     * Replaces both the defaults and the key order, but sends no change notification from here.
     */
    fun setFirebaseDefaultMap(map: Map<String, Any?>) {
        this.defaultMap.clear()
        this.defaultMap.putAll(map)

        keyList.clear()
        val keySet = map.keys
        // Keys are sorted in natural String order, which is case-sensitive: {"b", "A", "a"}
        // becomes ["A", "a", "b"]; zero or one key is copied as is.
        val keys = when {
            keySet.size > 1 -> {
                val keyArray = keySet.toTypedArray()
                if (keyArray.size > 1) {
                    keyArray.sort()
                }
                keyArray.asList()
            }
            else -> keySet.toList()
        }
        keyList.addAll(keys)
    }

    /**
     * Position 0 always maps to the header, regardless of keyList contents.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_TYPE_HEADER else ITEM_TYPE_NORMAL
    }

    /**
     * Displays one key row and holds the dialogs for viewing, copying and forcing its value;
     * colours come from the shared constants in the companion.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvKey = itemView.findViewById<AppCompatTextView>(R.id.tv_key)

        private val tvSource = itemView.findViewById<AppCompatTextView>(R.id.tv_source)

        private val tvServerValue = itemView.findViewById<AppCompatTextView>(R.id.tv_server_value)

        private val tvDefaultValue = itemView.findViewById<AppCompatTextView>(R.id.tv_default_value)

        /**
         * Long-press on the value column opens the force dialog, while a plain tap on either value
         * column opens the viewer dialog with that column's current text.
         */
        init {
            tvServerValue.setOnLongClickListener {
                showForceSetDialog()
                true
            }

            val listener = { _: View? ->
                val text = tvServerValue.text.toString()
                showDialog(text)
            }
            tvServerValue.setOnClickListener(listener)
            val listener2 = { _: View? ->
                val text = tvDefaultValue.text.toString()
                showDialog(text)
            }
            tvDefaultValue.setOnClickListener(listener2)
        }

        /**
         * Tries to pretty-print the text as JSON; any parse or serialisation error falls back to
         * the raw text.
         */
        private fun showDialog(json: String) {
            val jsonShow = try {
                val obj = PrefsExtensions.parseJson(json)
                GsonBuilder().setPrettyPrinting().create().toJson(obj)
            } catch (ignored: Exception) {
                json
            }
            val builder = AlertDialog.Builder(itemView.context)
            builder.setTitle(tvKey.text.toString())
                .setMessage(jsonShow)
                .setPositiveButton("COPY") { _, _ ->
                    val clipboardManager =
                        itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clipData = ClipData.newPlainText("", json)
                    // The COPY button copies the raw text, not the pretty-printed version shown in
                    // the dialog.
                    clipboardManager?.setPrimaryClip(clipData)
                }
                .setNegativeButton("CANCEL") { _, _ -> }
            builder.create()

            builder.show()
        }

        private fun showError() {
            tvKey.setTextColor(errorTextColor)
            tvServerValue.setTextColor(errorTextColor)
        }

        /**
         * The preference key is built from the key text currently shown in the row, so it matches
         * the key bound last by setData.
         */
        private fun showForceSetDialog() {
            val layoutView = LayoutInflater.from(itemView.context).inflate(R.layout.layout_firebase_verification_item, null)
            val etDescription = layoutView.findViewById<AppCompatEditText>(R.id.et_description)

            val builder = AlertDialog.Builder(itemView.context)
            builder.setTitle(tvKey.text.toString())
                .setView(layoutView)
                .setPositiveButton("FORCE") { _, _ ->
                    val prefKey = "prefFirebaseForceValue_" + "${tvKey.text}"
                    val value = etDescription.text.toString()
                    // Stores the typed text as the forced value; the toast only asks for a
                    // restart, and this row's text changes only when it is bound again.
                    HighlightPatternPrefs.putString(prefKey, value)
                    ToastHolder.makeText(itemView.context, "Restart app to take effect.", Toast.LENGTH_LONG).show()
                }
                .setNegativeButton("RESET") { _, _ ->
                    val prefKey = "prefFirebaseForceValue_" + "${tvKey.text}"
                    // Looks up a context in order: the activity reference, then the holder
                    // context, then the application instance, which is force-unwrapped.
                    val prefsContext = ActivityContextProvider.contextRef?.get()
                        ?: AppContextHolder.getContext()
                        ?: PaintingApplication.instance!!
                    PrefsExtensions.wrapPreferences(prefsContext.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                        .edit().remove(prefKey).apply()
                    ToastHolder.makeText(itemView.context, "Restart app to take effect.", Toast.LENGTH_LONG).show()
                }
                .setNeutralButton("CANCEL") { _, _ -> }
            builder.create()
            builder.show()
        }

        private fun showHighlight() {
            tvKey.setTextColor(defaultTextColor)
            tvServerValue.setTextColor(highlightTextColor)
        }

        private fun showNormal() {
            tvKey.setTextColor(defaultTextColor)
            tvServerValue.setTextColor(defaultTextColor)
        }

        private fun showWarning() {
            tvKey.setTextColor(defaultTextColor)
            tvServerValue.setTextColor(warningTextColor)
        }

        /**
         * Any null argument only recolours key and value in the error colour and leaves the texts
         * as they were.
         */
        fun setData(key: String?, source: Int?, serverValue: String?, defaultValue: String?) {
            if (key == null || source == null || serverValue == null || defaultValue == null) {
                showError()
                return
            }

            tvKey.text = key
            // Maps the source codes passed by onBindViewHolder to labels; -1 is the code used for
            // forced values, and unknown codes show "-".
            tvSource.text = when (source) {
                0 -> "static"
                1 -> "default"
                2 -> "remote"
                -1 -> "force"
                else -> "-"
            }
            tvServerValue.text = serverValue
            tvDefaultValue.text = defaultValue

            val booleans = ConfigValueChecker.booleans
            val booleanFalse = ConfigValueChecker.booleanFalse
            val longList = ConfigValueChecker.longList
            val doubleList = ConfigValueChecker.doubleList

            // Each branch checks that the value still belongs to the same group as the default;
            // for example a default in longList with a value outside it yields false.
            val value = when {
                booleans.contains(defaultValue) && !booleans.contains(serverValue) -> false
                booleanFalse.contains(defaultValue) && !booleanFalse.contains(serverValue) -> false
                longList.contains(defaultValue) && !longList.contains(serverValue) -> false
                doubleList.contains(defaultValue) && !doubleList.contains(serverValue) -> false
                ParseUtils.parseOrNull(defaultValue) != null
                        && ParseUtils.parseOrNull(serverValue) == null -> false
                // Numeric check: default "3" with value "abc" fails, while default "3" with value
                // "4" passes here and is highlighted below as different.
                defaultValue.toDoubleOrNull() != null
                        && serverValue.toDoubleOrNull() == null -> false
                else -> true
            }

            // json format
            val json = checkJson(key, serverValue)

            // A type or JSON mismatch takes priority and shows the warning colour; otherwise any
            // textual difference from the default is highlighted.
            when {
                !value || !json -> {
                    showWarning()
                }
                serverValue != defaultValue -> {
                    showHighlight()
                }
                else -> {
                    showNormal()
                }
            }
        }

        /**
         * Validates the structure only for the two named keys; every other key passes, and any
         * exception during parsing or lookup returns false.
         */
        private fun checkJson(key: String?, json: String): Boolean {
            try {
                when (key) {
                    "local_push_data_list" -> {
                        // Requires the path to_push.data to be an array whose entries all have
                        // item_key, banner, title and sub_title, with title and sub_title each
                        // holding an "en" entry.
                        val data = JSONObject(json).getJSONObject("to_push").getJSONArray("data")
                        // The loop runs from the last entry down to the first; order does not
                        // affect the result since any missing field returns false at once.
                        for (i in data.length() - 1 downTo 0) {
                            val dataObject = data.getJSONObject(i)
                            if (!dataObject.has("item_key")) {
                                return false
                            }
                            if (!dataObject.has("banner")) {
                                return false
                            }
                            if (!dataObject.has("title")) {
                                return false
                            }
                            if (!dataObject.has("sub_title")) {
                                return false
                            }
                            if (!dataObject.getJSONObject("title").has("en")) {
                                return false
                            }
                            if (!dataObject.getJSONObject("sub_title").has("en")) {
                                return false
                            }
                        }
                    }
                    "default_task_list_key_priority_json" -> {
                        val dataObject = JSONObject(json)
                        val keys = dataObject.keys()
                        while (keys.hasNext()) {
                            val key0 = keys.next()
                            // Every top-level value must be a JSON array; a non-array value throws
                            // on the cast and is caught below as a failure, and an empty array
                            // fails, while an empty object passes.
                            val lists = dataObject.get(key0) as JSONArray
                            if (lists.length() == 0) {
                                return false
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
                return false
            }
            return true
        }

        /**
         * Shared by all item rows; these are the colours that showNormal, showHighlight,
         * showWarning and showError pick from.
         */
        companion object {
            private val defaultTextColor = Color.parseColor("#333333")
            private val highlightTextColor = Color.parseColor("#dba33b")
            private val warningTextColor = Color.parseColor("#d14141")
            private val errorTextColor = Color.parseColor("#f70c2c")
        }
    }

    /**
     * Header row: fixed column titles at 16sp in its own colour, set once in init because
     * onBindViewHolder returns early for position 0.
     */
    @SuppressLint("SetTextI18n")
    class ColumnNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvKey = itemView.findViewById<AppCompatTextView>(R.id.tv_key)

        private val tvSource = itemView.findViewById<AppCompatTextView>(R.id.tv_source)

        private val tvServerValue = itemView.findViewById<AppCompatTextView>(R.id.tv_server_value)

        private val tvDefaultValue = itemView.findViewById<AppCompatTextView>(R.id.tv_default_value)

        init {
            tvKey.textSize = 16f
            tvSource.textSize = 16f
            tvServerValue.textSize = 16f
            tvDefaultValue.textSize = 16f

            tvKey.setTextColor(defaultTextColor)
            tvSource.setTextColor(defaultTextColor)
            tvServerValue.setTextColor(defaultTextColor)
            tvDefaultValue.setTextColor(defaultTextColor)

            tvKey.text = "key"
            tvSource.text = "src"
            tvServerValue.text = "server value"
            tvDefaultValue.text = "default value"
        }

        companion object {
            private val defaultTextColor = Color.parseColor("#5aa7c4")
        }

    }
}
