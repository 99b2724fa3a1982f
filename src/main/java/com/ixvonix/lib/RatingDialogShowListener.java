/*
 * Reacts to the rating dialog being shown. When the container and gift image are still reachable,
 * it moves and animates the image. It then marks the dialog active, records that the dialog was
 * shown and logs an analytics event. The animation state lives in the shared RatingDialog, which
 * also receives a weak reference to the AnimatorSet.
 */
package com.ixvonix.lib;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 评分对话框显示监听器
 **/
public class RatingDialogShowListener implements DialogInterface.OnShowListener {

    public final RatingDialog dialogHolder;

    /**
     * 展示对话框的上下文
     **/
    public final Context context;

    public RatingDialogShowListener(RatingDialog d, Context c) {
        dialogHolder = d;
        context = c;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final WeakReference<ViewGroup> containerRef = dialogHolder.containerRef;
        final ViewGroup container = containerRef != null ? containerRef.get() : null;

        final WeakReference<ImageView> giftRef = dialogHolder.giftImageRef;
        // The image is only fetched while the container is still alive, since both are needed.
        final ImageView gift = container != null && giftRef != null ? giftRef.get() : null;
        // For example, a container 600 px tall moves the image down by 300 px.
        if (container != null && gift != null) {
            // 将图片下移容器高度的一半
            gift.setY(gift.getY() + container.getHeight() / 2f);
        }

        if (container != null && gift != null) {
            dialogHolder.cancelAnimation();
            dialogHolder.resetAnimationState();
            ObjectAnimator anim = ObjectAnimator.ofFloat(gift, "translationX", container.getWidth());
            // A repeat count of 1 plays the slide twice, so 1500 ms per run gives about 3000 ms in
            // total.
            anim.setRepeatCount(1);
            anim.setDuration(1500L);
            anim.addUpdateListener(new GiftAnimationUpdateListener(dialogHolder, gift, container));
            anim.addListener(new GiftAnimationListener(dialogHolder, gift));
            final AnimatorSet animatorSet = new AnimatorSet();
            dialogHolder.animatorSetRef = new WeakReference<>(animatorSet);
            animatorSet.play(anim); // 设置动画集
            animatorSet.start(); // 启动动画
        }

        // Set even when no animation ran.
        dialogHolder.isActivated = true;

        // Written on every show, not only the first.
        HighlightPatternPrefs.INSTANCE.putBoolean("prefRateUsDialogShowed", true);

        if (context != null) {
            DataSyncManager.INSTANCE.markChanged(context, "type_shared_preference");
        }

        // Analytics
        String reason = EnumStrings.nameOf(dialogHolder.showReason);
        String from;
        // Maps the show reason to the "from" parameter. For example,
        // "extra_show_reason_open_app_second_time" gives "open app", and any unlisted reason gives
        // an empty string.
        switch (reason) {
            case "extra_show_reason_click_settings":
                from = "settings";
                break;
            case "extra_show_reason_finish_painting_and_continue":
                from = "continue";
                break;
            case "extra_show_reason_open_app_second_time":
                from = "open app";
                break;
            default:
                from = "";
                break;
        }

        Bundle bundle = ParseUtils.bundleOf("from", from);
        EventTracker.Companion.logEvent("RatingDialog_onCreate", bundle);
    }
}
