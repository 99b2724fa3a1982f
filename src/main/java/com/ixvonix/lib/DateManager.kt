package com.ixvonix.lib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's date on the device, "yyyy-MM-dd" in its time zone, shared by every DateTimeViewModel.
 * A new value is set when the day changes (midnight, a new time or time zone), so the screens that
 * observe it reload their lists; a change of time within the same day sets nothing.
 */
object DateManager {

    @JvmField
    val dateLiveData = MutableLiveData<String>()

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val date = today()
            if (dateLiveData.value != date) {
                dateLiveData.value = date
            }
        }
    }

    init {
        // The receiver runs on the main thread, so the first value is set there as well.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dateLiveData.value = today()
        } else {
            dateLiveData.postValue(today())
        }
        val context = AppContextHolder.getContext() ?: ActivityContextProvider.getContext()
        if (context != null) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_DATE_CHANGED)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            }
            context.applicationContext.registerReceiver(receiver, filter, null, Handler(Looper.getMainLooper()))
        }
    }
}
