package com.ixvonix.lib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import com.coloring.book.paint.by.number.christmas.R

private const val LOCAL_CHANNEL_ID = "channel_local"

/** The id the local pushes post under, so each replaces the one before. */
private const val LOCAL_NOTIFICATION_ID = 10000

/**
 * A builder for a local push on the local channel (created when missing): the app's small icon,
 * the click intent, and auto-cancel. notificationId is the id the caller will post it under.
 */
fun createNotificationBuilder(
    context: Context,
    contentIntent: PendingIntent,
    @Suppress("UNUSED_PARAMETER") notificationId: Int,
): NotificationCompat.Builder {
    createChannel(context, LOCAL_CHANNEL_ID)
    return NotificationCompat.Builder(context, LOCAL_CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentIntent(contentIntent)
        .setAutoCancel(true)
}

private fun createChannel(context: Context, channelId: String) {
    // Creating a channel whose id already exists keeps the existing one.
    if (Build.VERSION.SDK_INT >= 26) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
        )
    }
}

/**
 * Posts the local pushes: a text one, or one with a big banner picture.
 */
object LocalPushNotifications {

    @JvmStatic
    fun showSimple(
        context: Context,
        channelId: String,
        notificationId: Int,
        title: String,
        subTitle: String,
        largeIcon: Bitmap?,
        contentIntent: PendingIntent,
    ) {
        val builder = builder(context, channelId, title, subTitle, largeIcon, contentIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subTitle))
        notify(context, notificationId, builder)
    }

    @JvmStatic
    fun showBigPicture(
        context: Context,
        channelId: String,
        title: String,
        subTitle: String,
        picture: Bitmap,
        largeIcon: Bitmap?,
        contentIntent: PendingIntent,
    ) {
        val builder = builder(context, channelId, title, subTitle, largeIcon, contentIntent)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(subTitle))
        notify(context, LOCAL_NOTIFICATION_ID, builder)
    }

    private fun builder(
        context: Context,
        channelId: String,
        title: String,
        subTitle: String,
        largeIcon: Bitmap?,
        contentIntent: PendingIntent,
    ): NotificationCompat.Builder {
        createChannel(context, channelId)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(subTitle)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }
        return builder
    }

    private fun notify(context: Context, notificationId: Int, builder: NotificationCompat.Builder) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, builder.build())
    }
}
