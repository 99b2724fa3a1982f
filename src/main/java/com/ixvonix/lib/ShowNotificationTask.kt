/*
 * Builds and posts a local push notification in two stages: run() loads images on the calling
 * coroutine, then launches a NotificationPoster on the main dispatcher to build and show it. For
 * the in-progress type it picks a random stored task, loads that task's saved preview file and
 * posts a custom RemoteViews layout. For other types it loads a banner from the push data's URL
 * and shows either a big-picture or a simple notification. The Holder boxes let run() replace the
 * constructor's bitmaps before the poster reads them, and image failures are only reported, never
 * stopping the post.
 */
package com.ixvonix.lib

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.service.LocalPushJobService
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

internal class ShowNotificationTask(
    private val mode: LocalPushType,
    private val service: LocalPushJobService,
    bigPicture: Bitmap?,
    private val task: LocalPushData,
    bannerBitmap: Bitmap?,
    largeIcon: Bitmap?,
    private val title: String,
    private val subtitle: String,
    private val clickIntent: PendingIntent
) {
    /**
     * Mutable boxes shared with NotificationPoster: run() overwrites their values, and post()
     * reads whatever they hold when it runs.
     */
    private val bannerBitmapHolder = Holder(bannerBitmap)
    private val largeIconHolder = Holder(largeIcon)
    private val bigPictureHolder = Holder(bigPicture)

    suspend fun run() {
        //Load bitmap
        if (mode == InProgressPushType) {
            val taskList = TaskStorage.titles()
            val data = TaskStorage.pagedTaskLists()
            // Keeps paged tasks whose id matches an entry in titles() with taskType 0; when
            // titles() is null or empty, nothing matches.
            val busyTaskIds = data.filter { !taskList.isNullOrEmpty() && taskList.any { item -> item.id == it.id && item.taskType == 0 } }
            val taskId = busyTaskIds.randomOrNull()?.id
            // With no candidate task, run() returns before loading icons or launching the poster,
            // so no notification is shown.
            if (taskId == null) {
                return
            }

            try {
                val previewPath = PaintingTask.getPreviewPath(service,taskId)
                val previewImageFile = File(previewPath)

                //load  preview file
                if (previewImageFile.exists()) {
                    // submit().get() blocks the current thread until Glide finishes; if the file
                    // is missing, bigPicture keeps its constructor value.
                    bigPictureHolder.value = Glide.with(service).asBitmap().load(previewImageFile).submit().get()
                }
            } catch (ex: java.lang.Exception) {
                FirebaseRemoteConfigManager.instance.reportIfNeeded(RuntimeException("LocalPush banner bitmap: ${ex.message}"))
            }
        } else {
            if (!task.url.isNullOrBlank()) {
                try {
                    // On failure the banner keeps its constructor value, which later decides
                    // between the big-picture and the simple notification.
                    bannerBitmapHolder.value = Glide.with(service).asBitmap().load(task.url).submit().get()
                } catch (ex: java.lang.Exception) {
                    FirebaseRemoteConfigManager.instance.reportIfNeeded(RuntimeException("LocalPush banner bitmap: ${ex.message}"))
                }
            }
        }

        try {
            // The launcher icon replaces any largeIcon passed to the constructor whenever decoding
            // succeeds.
            largeIconHolder.value = BitmapFactory.decodeResource(service.resources, R.mipmap.ic_launcher)
        } catch (e: java.lang.Exception) {
            FirebaseRemoteConfigManager.instance.reportIfNeeded(RuntimeException("LocalPush large icon: ${e.message}"))
        }

        // Posting runs on the main thread in a fresh scope not tied to the caller, so run()
        // returns without waiting for the notification.
        CoroutineScope(Job()).launch(Dispatchers.Main) {
            NotificationPoster(mode, service, title, subtitle, bigPictureHolder, clickIntent, bannerBitmapHolder, largeIconHolder).post()
        }
    }

    /**
     * Generic mutable wrapper, so a value can be swapped after it has been handed to another
     * object.
     */
    class Holder<T>(var value: T)

    private class NotificationPoster(
        private val mode: LocalPushType,
        private val service: LocalPushJobService,
        private val title: String,
        private val subtitle:String,
        private val bigPicture: Holder<Bitmap?>,
        private val clickIntent: PendingIntent,
        private val banner: Holder<Bitmap?>,
        private val largeIcon: Holder<Bitmap?>
    ) {
        fun post() {
            if (mode == InProgressPushType) {
                // notify below also uses id 10000, so each in-progress post replaces the previous
                // notification with that id.
                val builder = createNotificationBuilder(service, clickIntent, 10000)
                builder.setSmallIcon(R.drawable.ic_notification)

                ProgressColors.getInstance().alertIconColor?.let {
                    builder.color = it
                }

                val remoteViews = RemoteViews(service.packageName, R.layout.view_notification_in_progress)
                // Without a loaded preview, iv_preview keeps whatever image the layout defines.
                bigPicture.value?.let {
                    remoteViews.setImageViewBitmap(R.id.iv_preview, it)
                }

                remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.in_progress_notification_icon)
                remoteViews.setTextViewText(R.id.title_tv, title)
                remoteViews.setTextViewText(R.id.subtitle_tv, subtitle)
                remoteViews.setOnClickPendingIntent(R.id.notice_view, clickIntent)

                val notification = builder.build()
                // Both views are set after build() so the custom layout overrides what the builder
                // produced, in both the collapsed and the expanded state.
                notification.bigContentView = remoteViews
                notification.contentView = remoteViews

                val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Plain assignment replaces any flags the builder set with just FLAG_AUTO_CANCEL,
                // so the notification is dismissed when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL
                notificationManager.notify(10000, notification)
            } else {
                // A loaded banner selects the big-picture style; a null banner falls through to
                // showSimple, with id 10000 and the same texts and icon.
                banner.value?.let { bitmap ->
                    LocalPushNotifications.showBigPicture(
                        service, "channel_local", title, subtitle,
                        bitmap, largeIcon.value, clickIntent)
                } ?: run {
                    LocalPushNotifications.showSimple(service, "channel_local", 10000, title, subtitle, largeIcon.value, clickIntent)
                }
            }
        }
    }

}
