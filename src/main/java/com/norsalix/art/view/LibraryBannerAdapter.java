/*
 * Feeds a ViewPager2 with banners that seem to repeat without end, turning each banner's type into
 * a view holder and each tap into a call on a BannerClickListener. Every adapter position maps
 * back to the shared bannerInfoBundleList by taking it modulo the list size, and getItemCount
 * reports Integer.MAX_VALUE once there are at least two banners. Banners of type 0 are category
 * banners; for these the adapter requests painting-task briefs through a view model keyed by task
 * list id and scoped to the fragment. The CategoryInfoBundle remembers the reference image view,
 * so showNext and refreshCurrentContent can change the preview later. Each setter that changes the
 * list calls notifyDataSetChanged, because one change moves every virtual position.
 */
package com.norsalix.art.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.BannerInfoBundle;
import com.ixvonix.lib.CategoryBriefObserver;
import com.ixvonix.lib.CategoryInfoBundle;
import com.ixvonix.lib.ImageFallbackRunnable;
import com.ixvonix.lib.PaintingConstants;
import com.ixvonix.lib.SkuConfig;
import com.norsalix.art.common.domain.entities.BannerInfo;
import com.norsalix.art.common.domain.entities.BannerInfoTheme;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.PaintingTaskListViewModel;
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over one mutable list of BannerInfoBundle; positions given by RecyclerView or ViewPager2
 * are virtual and resolved through getItemAt.
 */
public final class LibraryBannerAdapter extends RecyclerView.Adapter<LibraryBannerAdapter.BannerViewHolder> {

    /**
     * Base holder for every banner kind: it loads the banner picture and shows the loading view
     * while that picture is in flight, and it gates whether a click listener may be attached.
     */
    public static abstract class BannerViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView ivBanner;
        private boolean enableClickListener;
        private final ItemLoadingView loadingView;

        /**
         * Both ids must exist in the layouts inflated by onCreateViewHolder (category and image
         * layouts), or the fields are null and the loaders fail; clicks start enabled.
         */
        public BannerViewHolder(View view) {
            super(view);
            ivBanner = view.findViewById(R.id.iv_banner_img);
            loadingView = view.findViewById(R.id.animation_view);
            enableClickListener = true;
        }

        public final AppCompatImageView getBannerView() {
            return ivBanner;
        }

        /**
         * The listener is attached only while clicks are enabled; a listener attached before
         * setEnableClickListener(false) stays on itemView.
         */
        public final void setActionClickListener(@NonNull View.OnClickListener clickListener) {
            if (enableClickListener) {
                itemView.setOnClickListener(clickListener);
            }
        }

        /**
         * Affects only later setActionClickListener calls, which each onBind* method makes on
         * every bind.
         */
        public final void setEnableClickListener(boolean enable) {
            enableClickListener = enable;
        }

        /**
         * Shows the loading view, then starts an animated GIF load into ivBanner; imgUrl is kept
         * only for the failure path.
         */
        public final void setGif(String gifUrl, String imgUrl) {
            Object ctx = this.ivBanner.getContext();
            final Activity activity = ctx instanceof Activity ? (Activity)ctx : null;
            this.loadingView.setVisibility(View.VISIBLE);
            // Glide is started only for an Activity that is not destroyed; with any other context
            // nothing is loaded and the loading view stays visible.
            if(activity!=null&&!activity.isDestroyed()) {
                Glide.with(activity).asGif().addListener(new RequestListener() {
                    // Runs when the GIF load fails; the fallback is posted to the main looper
                    // rather than run inside the callback, and the holder plus the static URL
                    // travel with it.
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // fall back to the static image on the main thread
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ImageFallbackRunnable(BannerViewHolder.this, imgUrl));
                        // Returning false lets Glide go on with its normal handling of the failure
                        // for the target.
                        return false;
                    }

                    // On success only the loading view is hidden; returning false lets Glide set
                    // the drawable on ivBanner itself.
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        GifDrawable drawable = (GifDrawable)resource;
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }
                }).load(gifUrl).into(ivBanner);
            }
        }

        /**
         * Static image load with the same live-Activity guard as setGif; the loading view is
         * hidden on success only.
         */
        public final void setImg(String imgUrl) {
            Object ctx = this.ivBanner.getContext();
            final Activity activity = ctx instanceof Activity ? (Activity)ctx : null;
            this.loadingView.setVisibility(View.VISIBLE);
            if(activity!=null&&!activity.isDestroyed()) {
                Glide.with(activity).load(imgUrl).addListener((RequestListener)(new RequestListener() {
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable)resource;
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }

                    // No fallback here: after a failure the loading view stays visible and Glide
                    // handles the target as usual.
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                })).into(ivBanner);
            }
        }

        /**
         * Uses a bundled resource directly, drops any pending remote load and hides the loading view.
         */
        public final void setImg(int resId) {
            Object ctx = this.ivBanner.getContext();
            // Clearing needs a live Activity for Glide.with; otherwise only the resource is set.
            if (ctx instanceof Activity && !((Activity)ctx).isDestroyed()) {
                Glide.with((Activity)ctx).clear(ivBanner);
            }
            this.loadingView.setVisibility(View.GONE);
            this.ivBanner.setImageResource(resId);
        }
    }

    /**
     * Holder for type 0 banners; besides the banner image it has a reference image, which
     * onBindCategoryViewHolder hands to the bundle so brief previews can be drawn into it.
     */
    public static final class CategoryBannerViewHolder extends BannerViewHolder {

        private final androidx.appcompat.widget.AppCompatImageView ivReference;

        public CategoryBannerViewHolder(@NonNull View view) {
            super(view);
            ivReference = view.findViewById(R.id.iv_reference_img);
        }

        public final AppCompatImageView getIvReference() {
            return ivReference;
        }
    }

    public static final class GoThemeBannerViewHolder extends BannerViewHolder {
        public GoThemeBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class RemoveAdsBannerViewHolder extends BannerViewHolder {
        public RemoveAdsBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class UrlBannerViewHolder extends BannerViewHolder {
        public UrlBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class GoLibraryBannerViewHolder extends BannerViewHolder {
        public GoLibraryBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class GoModuleBannerViewHolder extends BannerViewHolder {
        public GoModuleBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class IabBannerBannerViewHolder extends BannerViewHolder {
        public IabBannerBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class GoSignInBannerViewHolder extends BannerViewHolder {
        public GoSignInBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class ShowApkDialogViewHolder extends BannerViewHolder {
        public ShowApkDialogViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks made from the click listeners set in the onBind* methods; each holder kind calls
     * exactly one of them, and nothing is called while no listener is set.
     */
    public interface BannerClickListener {
        void onBriefClick(PaintingTaskBrief brief);

        void onThemeClick(String bannerId, String themeId);

        void onRemoveAdsClick();

        void onUrlClick(String url);

        void onLibraryClick(String id, String name);

        void onModuleClick(String id);

        void onIabClick(@Nullable String type);

        void onSignInClick();

        void onShowApkDialogClick(String title, int whichType, String imgUrl1, String imgUrl2, String brief, String desc);
    }

    /**
     * Scopes the task-list view models and is the lifecycle owner for the observers added in
     * onBindCategoryViewHolder; its activity supplies the Application and the Glide context.
     */
    private final Fragment fragment;
    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private final Context context;
    /**
     * Null until setBannerClickListener is called; every click handler reads it at click time, so
     * setting it after binding still takes effect.
     */
    private BannerClickListener bannerClickListener;
    /**
     * The real banner data, in display order; getBannerInfoBundleList returns this same list, so
     * changes made through it skip notifyDataSetChanged.
     */
    private final List<BannerInfoBundle> bannerInfoBundleList;

    /**
     * Fixed at 1; getItemCount and its size checks are written in terms of this value.
     */
    public final int getSpanCount() {
        return 1;
    }

    /**
     * Requests the briefs of one task list from the keyed view model that onBindCategoryViewHolder
     * observes later, so both use one instance per id; it does nothing while the fragment has no
     * activity.
     */
    private final void fetchPaintingTaskList(@NonNull String taskListId) {
        Activity parentActivity = fragment.getActivity();
        if(parentActivity==null) {
            return;
        } else {
            PaintingTaskListViewModel viewModel = getTaskListViewModel(parentActivity, taskListId);
            viewModel.getPaintingTaskBriefs();
        }
    }

    /**
     * The fragment-scoped view model of one task list. The key holds the id, so each task list
     * gets its own model.
     */
    private final PaintingTaskListViewModel getTaskListViewModel(@NonNull Activity parentActivity, @NonNull String taskListId) {
        // ViewModelProviders uses the factory only when nothing is stored yet under the key, e.g.
        // "...PaintingTaskListViewModel:abc" for id "abc"; later calls return the stored model.
        return ViewModelProviders.
                of(fragment, new PaintingTaskListViewModelFactory(parentActivity.getApplication(), taskListId, null, false)).
                get(PaintingTaskListViewModel.class.getName() + ":" + taskListId, PaintingTaskListViewModel.class);
    }

    /**
     * Maps a virtual position to a real banner: negative positions give null, others wrap by list
     * size, e.g. with 3 banners position 7 gives index 7 % 3 = 1; the list must not be empty here.
     */
    private final BannerInfoBundle getItemAt(int position) {
       if (position < 0) {
           return (BannerInfoBundle)null;
       } else {
           return bannerInfoBundleList.get(position % bannerInfoBundleList.size());
       }
    }

    /**
     * Binds a category banner: it links the bundle to the reference image view, starts observing
     * the task-list briefs once per bundle, and sets a click that opens the brief now on show.
     */
    private final void onBindCategoryViewHolder(@NonNull CategoryBannerViewHolder viewHolder, int position) {
        Object item = getItemAt(position);
        // Only CategoryInfoBundle items carry briefs; any other item at a type 0 position gets its
        // image from onBindViewHolder but no click.
        if((item instanceof CategoryInfoBundle) == false) {
            return;
        } else {
            CategoryInfoBundle bundle = (CategoryInfoBundle)item;
            if(bundle==null) {
                return;
            } else {
                // Updated on every bind, because a recycled holder may now show this bundle;
                // refreshCurrentContent draws into this view.
                bundle.imageView = viewHolder.getIvReference();
                // fetched stops rebinding from adding another observer to the same LiveData each
                // time the banner scrolls back into view.
                if(bundle.fetched==false) {
                    final Fragment fragment = this.fragment;
                    String taskListId = bundle.taskListId;
                    if (taskListId != null) {
                        Activity parentActivity = fragment.getActivity();
                        if(parentActivity!=null) {
                            PaintingTaskListViewModel viewModel;
                            viewModel = getTaskListViewModel(parentActivity, taskListId);
                            // The observer is tied to the fragment lifecycle, so it stops with the
                            // fragment; fetched is set only here, so a bind without an activity
                            // tries again next time.
                            viewModel.getPaintingTaskBriefs().observe(fragment, new CategoryBriefObserver(bundle, taskListId, fragment));
                            bundle.fetched = true;
                        }
                    } else {
                        // A bundle without a task list id has nothing to observe, so it is marked
                        // done and never retried.
                        bundle.fetched = true;
                    }
                }

                final CategoryInfoBundle bundle2 = bundle;
                View.OnClickListener onClickListener = (View.OnClickListener)
                    (new View.OnClickListener() {
                         public final void onClick(View it) {
                             // The brief index wraps by brief count, e.g. briefIndex 6 with 4
                             // briefs picks index 2; with no briefs the tap does nothing.
                             PaintingTaskBrief briefData = bundle2.briefs.isEmpty() ? null : (PaintingTaskBrief)bundle2.briefs.get(bundle.briefIndex % bundle.briefs.size());
                             if(briefData!=null) {
                                 BannerClickListener listener = bannerClickListener;
                                 if (listener != null) {
                                     listener.onBriefClick(briefData);
                                 }
                             }
                         }
                     });
                viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
                return;
            }
        }
    }

    /**
     * The click sends the banner id and its theme id, read from the captured bundle at click time.
     */
    private final void onBindGoThemeViewHolder(@NonNull GoThemeBannerViewHolder viewHolder, int position) {
        final BannerInfoBundle itemAt = getItemAt(position);
        if(itemAt==null) {
            return;
        } else {
            View.OnClickListener onClickListener = (View.OnClickListener)
                (new View.OnClickListener() {
                    public final void onClick(View it) {
                        BannerClickListener listener = bannerClickListener;
                        if(listener!= null) {
                            // itemAt is the bundle resolved at bind time; if the list entry is
                            // replaced later, this holder keeps using the old bundle until it is
                            // bound again.
                            listener.onThemeClick(itemAt.bannerInfo.id, itemAt.bannerInfo.themeId);
                        }
                    }
                });
            viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
            return;
       }
    }

    private final void onBindRemoveAdsViewHolder(@NonNull RemoveAdsBannerViewHolder viewHolder, int position) {
        Object itemAt = getItemAt(position);
        if(itemAt==null) {
            return;
        } else {
            View.OnClickListener onClickListener =
                (View.OnClickListener)
                    (new View.OnClickListener() {
                        public final void onClick(View it) {
                            BannerClickListener listener = bannerClickListener;
                            if(listener!=null) {
                                listener.onRemoveAdsClick();
                            }
                        }
                    });
            viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
            return;
        }
    }

    private final void onBindUrlViewHolder(@NonNull UrlBannerViewHolder viewHolder, int position) {
        final BannerInfoBundle itemAt = getItemAt(position);
        if(itemAt==null) {
            return;
        } else {
            View.OnClickListener onClickListener
                = (View.OnClickListener) new View.OnClickListener() {
                        public final void onClick(View it) {
                            BannerClickListener listener = bannerClickListener;
                            if(listener!=null) {
                                listener.onUrlClick(itemAt.bannerInfo.url);
                            }
                        }
                    };
            viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
            return;
       }
    }

    private final void onBindGoLibraryViewHolder(@NonNull GoLibraryBannerViewHolder viewHolder, int position) {
       final BannerInfoBundle itemAt = getItemAt(position);
       if(itemAt==null) {
           return;
       } else {
           View.OnClickListener onClickListener = (View.OnClickListener) new View.OnClickListener() {
               public final void onClick(View it) {
                   BannerClickListener listener = bannerClickListener;
                   if(listener!=null) {
                       listener.onLibraryClick(itemAt.bannerInfo.id, itemAt.bannerInfo.title);
                   }
               }
           };
           viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
           return;
       }
    }

    private final void onBindGoModuleViewHolder(@NonNull GoModuleBannerViewHolder viewHolder, int position) {
        final BannerInfoBundle item = getItemAt(position);
        if(item==null) {
            return;
        } else {
           View.OnClickListener onClickListener = new View.OnClickListener() {
               public final void onClick(View it) {
                   BannerClickListener listener = bannerClickListener;
                   if(listener!= null) {
                       listener.onModuleClick(item.bannerInfo.id);
                   }
               }
           };
           viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
           return;
       }
    }

    /**
     * Uses neither position nor item; the click always passes the type that
     * SkuConfig.getDefaultType returns.
     */
    private final void onBindIabViewHolder(@NonNull IabBannerBannerViewHolder viewHolder, int position) {
        View.OnClickListener onClickListener = (View.OnClickListener)
            new View.OnClickListener() {
                public final void onClick(View it) {
                    BannerClickListener listener = bannerClickListener;
                    if(listener!=null) {
                        listener.onIabClick(SkuConfig.getDefaultType());
                    }
                }
            };
        viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
    }

    private final void onBindSignInViewHolder(@NonNull GoSignInBannerViewHolder viewHolder, int position) {
        View.OnClickListener onClickListener = (View.OnClickListener)
            new View.OnClickListener() {
                public final void onClick(View it) {
                    BannerClickListener listener = bannerClickListener;
                    if(listener!=null) {
                        listener.onSignInClick();
                    }
                }
            };
        viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
    }

    private final void onBindShowApkDialogViewHolder(@NonNull ShowApkDialogViewHolder viewHolder, int position) {
        final BannerInfoBundle item = getItemAt(position);
        if(item==null) {
            return;
        } else {
            View.OnClickListener onClickListener = (View.OnClickListener) new View.OnClickListener() {
                public final void onClick(View it) {
                    // The theme is read only when the banner is tapped; the listener gets the
                    // theme title, a fixed type of 0, swapUrl and bannerImg2 as its two image
                    // URLs, then the brief and description.
                    final BannerInfoTheme theme = item.bannerInfo.theme;
                    BannerClickListener listener = bannerClickListener;
                    if(listener!=null) {
                        listener.onShowApkDialogClick(theme.title, 0, theme.swapUrl, theme.bannerImg2, theme.brief, theme.description);
                    }
                }
            };
            viewHolder.setActionClickListener((View.OnClickListener)onClickListener);
            return;
        }
    }

    /**
     * Inserts at a real index, which must lie in 0..size or ArrayList.add throws; a category
     * banner (type 0) also gets its task list requested at once.
     */
    public final void addBannerInfoBundle(@NonNull BannerInfoBundle info, int position) {
        bannerInfoBundleList.add(position, info);
        if (info.bannerInfo.type == 0) {
            fetchPaintingTaskList(info.bannerInfo.id);
        }
        // A single insert moves the modulo mapping of every virtual position, so the whole data
        // set is refreshed.
        notifyDataSetChanged();
    }

    @NonNull
    public final List<BannerInfoBundle> getBannerInfoBundleList() {
        return bannerInfoBundleList;
    }

    /**
     * Unlike getItemAt this uses the real index without wrapping, so callers must pass 0 to size -
     * 1.
     */
    public final BannerInfoBundle getItem(int position) {
        return bannerInfoBundleList.get(position);
    }

    /**
     * With two or more banners the pager gets Integer.MAX_VALUE positions, so it can loop; a
     * single banner gives 1 and an empty list gives 0, so getItemAt never divides by zero during
     * binding.
     */
    @Override
    public int getItemCount() {
        return bannerInfoBundleList.size() > getSpanCount() ? Integer.MAX_VALUE :
            (bannerInfoBundleList.size()==getSpanCount() ? getSpanCount() :
                (bannerInfoBundleList.size() > 0 ? bannerInfoBundleList.size() / getSpanCount() * getSpanCount() :
                    0));
    }

    /**
     * Stable key of the banner at a virtual position: its banner id, or null for a negative
     * position.
     */
    public final String getItemKey(int position) {
        BannerInfoBundle bundle = getItemAt(position);
        if(bundle==null) {
            return null;
        } else {
            return bundle.bannerInfo.id;
        }
    }

    /**
     * The banner type drives both layout and holder choice in onCreateViewHolder; a negative
     * position gives 0, the category type.
     */
    @Override
    public int getItemViewType(int position) {
        BannerInfoBundle bundle = getItemAt(position);
        if(bundle==null) {
            return 0;
        } else {
            return bundle.bannerInfo.type;
        }
    }

    /**
     * The number of distinct banners, unlike getItemCount, which can be Integer.MAX_VALUE.
     */
    public final int getRealItemCount() {
        return bannerInfoBundleList.size();
    }

    /**
     * Linear scan that stops at the first banner whose info reports isDefault; an empty list gives
     * false.
     */
    public final boolean hasDefaultBanner() {
        List list = bannerInfoBundleList;
        boolean contains = false;
        if (list instanceof Collection && ((Collection)list).isEmpty()) {
            return contains;
        } else {
            Iterator iterator = list.iterator();

            do {
                if (!iterator.hasNext()) {
                    return contains;
                }

                Object element = iterator.next();
                if (((BannerInfoBundle)element).bannerInfo.isDefault()) {
                    contains = true;
                    break;
                }
            } while(true);

            return contains;
        }
    }

    /**
     * Draws the current brief preview into the bundle's stored image view, but only when that view
     * has no drawable yet, so a shown preview is not reloaded.
     */
    public final void refreshCurrentContent(int position) {
        Object item = getItemAt(position);
        if(item instanceof CategoryInfoBundle == false) {
            return;
        } else {
            CategoryInfoBundle bundle = (CategoryInfoBundle)item;
            if(bundle.briefs.size()<=0) {
                return;
            } else {
                final Fragment fragment = this.fragment;
                if(bundle.briefs.isEmpty()==false) {
                    // briefIndex is used here without wrapping, so it must be below the brief
                    // count when this runs.
                    PaintingTaskBrief brief = bundle.briefs.get(bundle.briefIndex);
                    ImageView it = bundle.imageView;
                    // imageView is set during binding, so before the first bind nothing is drawn;
                    // the load skips Glide's memory cache and needs a live activity.
                    if(it!=null && it.getDrawable()==null) {
                        FragmentActivity activity = fragment.getActivity();
                        if(activity==null||activity.isDestroyed()) {
                            return;
                        } else {
                            ((RequestBuilder)Glide.with(activity)
                                    .load(brief.getPreview(bundle.previewKey, true))
                                    .skipMemoryCache(true)).into(it);
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Same steps as showNext: for a category banner with briefs it calls showNextBrief on the
     * bundle, with the fragment passed along.
     */
    public final void refreshPreviousContent(int position) {
        Object item = getItemAt(position);
        if(item instanceof CategoryInfoBundle == false) {
            return;
        } else {
            CategoryInfoBundle bundle = (CategoryInfoBundle)item;
            if(bundle.briefs.size()<=0) {
                return;
            }
            bundle.showNextBrief(this.fragment);
            return;
        }
    }

    /**
     * Replaces any earlier listener; handlers already bound pick up the new one at their next
     * click.
     */
    public final void setBannerClickListener(@NonNull final BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    /**
     * Moves the pager to a banner; a real index below the list size is shifted to the middle of
     * the virtual range, so the user can swipe both ways.
     */
    public final void setBannerCurrentItem(@NonNull ViewPager2 page, int position, boolean smoothScroll) {
        if(position<0) {
            return;
        } else {
            if(position<bannerInfoBundleList.size()) {
                // e.g. 3 banners: Integer.MAX_VALUE / 3 / 2 * 3 = 1073741823, a multiple of 3, so
                // real index 1 becomes 1073741824, which still maps to banner 1; with one banner
                // the offset is 0.
                position += this.getItemCount() / this.bannerInfoBundleList.size() / 2 * this.bannerInfoBundleList.size();
            }
            page.setCurrentItem(position, smoothScroll);
            return;
        }
    }

    /**
     * Replaces the entry at a real index (ArrayList.set throws when out of range) and, as with
     * insertion, requests the task list when the new banner is a category.
     */
    public final void setBannerInfoBundle(@NonNull BannerInfoBundle info, int position) {
        bannerInfoBundleList.set(position, info);
        if (info.bannerInfo.type == 0) {
            fetchPaintingTaskList(info.bannerInfo.id);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given list into the owned list, so later changes to the argument do not affect
     * the adapter.
     */
    public final void setBannerInfoBundleList(@NonNull List<? extends BannerInfoBundle> list) {
        bannerInfoBundleList.clear();
        bannerInfoBundleList.addAll(list);
        Iterator it = list.iterator();
        while(it.hasNext()) {
            BannerInfo info = ((BannerInfoBundle)it.next()).bannerInfo;
            // Each category banner requests its task list; the same id twice reaches the same
            // keyed view model.
            if(info.type==0) {
                fetchPaintingTaskList(info.id);
            }
        }
        int flag = PaintingConstants.flag;
        notifyDataSetChanged();
    }

    /**
     * Advances a category banner to its next brief through the bundle; non-category banners and
     * banners without briefs are skipped.
     */
    public final void showNext(int position) {
        Object item = getItemAt(position);
        if(item instanceof CategoryInfoBundle == false) {
            return;
        } else {
            CategoryInfoBundle bundle = (CategoryInfoBundle)item;
            if (bundle.briefs.size() <= 0) {
                return;
            }

            bundle.showNextBrief(this.fragment);
            return;
        }
    }

    /**
     * Sets the banner picture first, then hands off by holder class to the onBind* method that
     * adds the click.
     */
    @Override
    public void onBindViewHolder(@NonNull final BannerViewHolder holder, int position) {
        Object item = getItemAt(position);
        if(item==null) {
            return;
        } else {
            BannerInfoBundle bundle = (BannerInfoBundle)item;
            if(bundle==null) {
                return;
            }
            // Picture priority: a default banner with no image URL uses the bundled drawable, then
            // a GIF URL (with the image URL as fallback), then the plain image URL.
            if (bundle.bannerInfo.isDefault()&&TextUtils.isEmpty(bundle.bannerInfo.imageUrl)) {
                holder.setImg(R.drawable.img_default_banner);
            } else {
                if (!TextUtils.isEmpty(bundle.bannerInfo.gifUrl)) {
                    holder.setGif(bundle.bannerInfo.gifUrl, bundle.bannerInfo.imageUrl);
                } else {
                    holder.setImg(bundle.bannerInfo.imageUrl);
                }
            }
            // Holder classes match the viewType mapping in onCreateViewHolder; a holder of no
            // listed class keeps only its picture.
            if(holder instanceof CategoryBannerViewHolder == false) {
                if(holder instanceof RemoveAdsBannerViewHolder == false) {
                    if(holder instanceof GoThemeBannerViewHolder == false) {
                        if(holder instanceof UrlBannerViewHolder == false) {
                            if(holder instanceof GoLibraryBannerViewHolder == false) {
                                if(holder instanceof GoModuleBannerViewHolder == false) {
                                    if(holder instanceof IabBannerBannerViewHolder == false) {
                                        if(holder instanceof GoSignInBannerViewHolder == false) {
                                            if(holder instanceof ShowApkDialogViewHolder == false) {
                                                return;
                                            } else {
                                               ShowApkDialogViewHolder apkHolder = (ShowApkDialogViewHolder)holder;
                                               onBindShowApkDialogViewHolder(apkHolder, position);
                                               return;
                                            }
                                        } else {
                                            onBindSignInViewHolder((GoSignInBannerViewHolder)holder, position);
                                            return;
                                        }
                                    } else {
                                        onBindIabViewHolder((IabBannerBannerViewHolder)holder, position);
                                        return;
                                    }
                                } else {
                                    onBindGoModuleViewHolder((GoModuleBannerViewHolder)holder, position);
                                    return;
                                }
                            } else {
                                onBindGoLibraryViewHolder((GoLibraryBannerViewHolder)holder, position);
                                return;
                            }
                        } else {
                            onBindUrlViewHolder((UrlBannerViewHolder)holder, position);
                            return;
                        }
                    } else {
                        onBindGoThemeViewHolder((GoThemeBannerViewHolder)holder, position);
                        return;
                    }
                } else {
                    onBindRemoveAdsViewHolder((RemoveAdsBannerViewHolder)holder, position);
                    return;
                }
            } else {
                onBindCategoryViewHolder((CategoryBannerViewHolder)holder, position);
                return;
            }
        }
    }

    /**
     * Picks the layout and holder class from the banner type: 0 is a category banner with the
     * category layout, and every other type uses the image layout.
     */
    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == 0) {
            layoutId = R.layout.layout_banner_category;
        } else {
            layoutId = R.layout.layout_banner_image;
        }

        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so its layout params apply.
        View itemView = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        BannerViewHolder holder;
        // Known types: 0 category, 1 remove ads, 2 theme, 3 URL, 4 library, 5 module, 10 in-app
        // billing, 11 APK dialog.
        switch (viewType) {
            case 0:
                holder = new CategoryBannerViewHolder(itemView);
                break;
            case 1:
                holder = new RemoveAdsBannerViewHolder(itemView);
                break;
            case 2:
                holder = new GoThemeBannerViewHolder(itemView);
                break;
            case 3:
                holder = new UrlBannerViewHolder(itemView);
                break;
            case 4:
                holder = new GoLibraryBannerViewHolder(itemView);
                break;
            case 5:
                holder = new GoModuleBannerViewHolder(itemView);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            // Types 6 to 9 and any unknown type share the remove-ads holder, so a tap on them
            // calls onRemoveAdsClick.
            default:
                holder = new RemoveAdsBannerViewHolder(itemView);
                break;
            case 10:
                holder = new IabBannerBannerViewHolder(itemView);
                break;
            case 11:
                holder = new ShowApkDialogViewHolder(itemView);
        }

        return holder;
    }

    /**
     * The list starts empty, so getItemCount is 0 until banners are added or set.
     */
    public LibraryBannerAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.bannerInfoBundleList = (List)(new ArrayList());
    }
}
