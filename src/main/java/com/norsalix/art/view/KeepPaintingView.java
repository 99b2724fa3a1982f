/*
 * Shows a preview of a painting task as a card that slides in from the right.
 * setPaintingTaskThenShow stores the task brief and starts a Glide load, from the local preview
 * file when it exists and from the task's preview string otherwise. The load result decides
 * visibility: a failure hides the view at once, and a success calls show. show needs the view to
 * be attached; it plays the slide-in and records the task id in a shown set saved under
 * prefKeepPaintingShownSet. When the slide-in ends, a HideRunnable for this view is posted 5000 ms
 * later, and hide plays the matching slide-out before going invisible.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.HideRunnable;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.KeepPaintingPrefs;
import com.ixvonix.lib.ParseUtils;
import io.reactivex.disposables.Disposable;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Set;

public final class KeepPaintingView extends ConstraintLayout {

    /**
     * Length of each slide animation in milliseconds. SHOW_DURATION_TIME_MILLIS has the same value
     * as the delay posted after the slide-in.
     */
    public static final long ANIMATION_DURATION_TIME_MILLIS = 1000L;
    public static final long SHOW_DURATION_TIME_MILLIS = 5000L;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }

    private AppCompatImageView previewImageView;
    /**
     * Disposed in onDetachedFromWindow whenever it is set.
     */
    private Disposable disposable;
    /**
     * Task brief for the preview; setPreviewImage hides the view while it is null.
     */
    private PaintingTaskBrief paintingTaskBrief;

    public KeepPaintingView(Context context) {
        this(context, null);
    }

    public KeepPaintingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeepPaintingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_keep_painting, this, true);
        initView();
    }

    private Animation getHideAnimation() {
        // Slides from its place to one measured width to the right, using the current translationY
        // at both ends so Y does not change. For example, with a width of 300 px it moves from 0
        // to 300 over 1000 ms.
        TranslateAnimation animation = new TranslateAnimation(0.0F, (float) getMeasuredWidth(), getTranslationY(), getTranslationY());
        animation.setDuration(ANIMATION_DURATION_TIME_MILLIS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation it) {
            }

            public void onAnimationEnd(Animation it) {
                // A TranslateAnimation without fillAfter snaps back when it ends, so the view is
                // made invisible here to keep it off screen.
                KeepPaintingView.this.hideImmediately();
            }

            public void onAnimationRepeat(Animation it) {
            }
        });
        return animation;
    }

    private final Animation getShowAnimation() {
        // Mirror of the hide animation: it starts one measured width to the right and ends in
        // place.
        TranslateAnimation animation = new TranslateAnimation((float) getMeasuredWidth(), 0.0F, getTranslationY(), getTranslationY());
        animation.setDuration(ANIMATION_DURATION_TIME_MILLIS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation it) {
            }

            // When the slide-in ends, a HideRunnable for this view is posted 5000 ms later on the
            // Handler of the thread running this callback, which for view animations is the UI
            // thread.
            public void onAnimationEnd(Animation it) {
                (new Handler()).postDelayed((Runnable) (new HideRunnable(KeepPaintingView.this)), 5000L);
            }

            public void onAnimationRepeat(Animation it) {
            }
        });
        return animation;
    }

    public final void hide() {
        startAnimation(getHideAnimation());
    }

    private final void initView() {
        previewImageView = (AppCompatImageView) findViewById(R.id.iv_preview);
        // Starts invisible, so nothing shows until a preview has loaded.
        hideImmediately();
    }

    private void setPreviewFromFile(ImageView imageView, String path, RequestListener<Drawable> listener) {
        Context context = getContext();
        if (context == null) {
        } else if (imageView == null) {
        } else {
            // Memory and disk caches are skipped, so a file rewritten at the same path is read
            // again rather than served from cache.
            RequestBuilder request =
                    Glide
                            .with(getContext())
                            .load(path)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(listener);
            request.into(imageView);
        }
    }

    private void setPreviewFromUri(ImageView imageView, String url, RequestListener<Drawable> listener) {
        Context context = getContext();
        if (context == null) {
        } else if (imageView == null) {
        } else {
            // Remote previews keep Glide's default caching.
            RequestBuilder request =
                    Glide
                            .with(getContext())
                            .load(url)
                            .listener(listener);
            request.into(imageView);
        }
    }

    private void setPreviewImage() {
        if (getContext() == null) {
            hideImmediately();
        } else {
            final PaintingTaskBrief paintingTask = paintingTaskBrief;
            // With no task or no image view there is nothing to load, so the view stays hidden.
            if ((paintingTask == null) || (previewImageView == null)) {
                hideImmediately();
            } else {
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideImmediately();
                        // Returning false lets Glide still pass the failure on to its target; this
                        // view is already hidden by then.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        show();
                        // Returning false lets Glide still set the drawable into the image view
                        // after show has started the slide-in.
                        return false;
                    }
                };
                if (paintingTask != null) {
                    Context context = getContext();
                    String previewPath = PaintingTask.Companion.getPreviewPath(context, paintingTask.getId());
                    // Falls back to the string from getPreview(false, true) when getPreviewPath
                    // returns an empty path or one that names a missing file.
                    if (TextUtils.isEmpty(previewPath) || !ParseUtils.fileExists(previewPath)) {
                        setPreviewFromUri(previewImageView, paintingTask.getPreview(false, true), listener);
                    } else {
                        setPreviewFromFile(previewImageView, previewPath, listener);
                    }
                }
            }
        }
    }

    private void show() {
        // A load that finishes after the view has left the window shows nothing and records
        // nothing.
        if (!isAttachedToWindow()) {
        } else {
            PaintingTaskBrief paintingTask = paintingTaskBrief;
            if (null != paintingTask) {
                setVisibility(VISIBLE);
                startAnimation(getShowAnimation());
                String taskId = paintingTask.getId();
                // The task id joins the shown set only when the card actually appears; adding an
                // id that is already present leaves the set unchanged.
                KeepPaintingPrefs.shownFlag = false;
                Set<String> shownSet = KeepPaintingPrefs.getShownSet();
                shownSet.add(taskId);
                HighlightPatternPrefs.Companion.putStringSet("prefKeepPaintingShownSet", shownSet);
            }
        }
    }

    public final void hideImmediately() {
        // INVISIBLE keeps the view in layout, so it still has a measured width for the slide
        // animations to use.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Disposable sub = disposable;
        if (null != sub) {
            // Releases the held subscription when the view leaves the window.
            sub.dispose();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A value of 0 is VISIBLE, so the card background is set only while visible and removed
        // otherwise. This callback also runs when an ancestor changes visibility, and then
        // visibility is that of changedView.
        if (0 == visibility) {
            setBackgroundResource(R.drawable.img_keep_painting_view);
        } else {
            setBackgroundResource(0);
        }
    }

    /**
     * Nothing appears right away; visibility follows the outcome of the image load.
     */
    public final void setPaintingTaskThenShow(PaintingTaskBrief paintingTask) {
        paintingTaskBrief = paintingTask;
        setPreviewImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
