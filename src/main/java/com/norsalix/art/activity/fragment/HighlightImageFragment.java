/*
 * Shows a transparent dialog over a long-pressed painting card. The dialog holds a collect toggle
 * and a two-column recommendation list, placed beside the card's on-screen location, and can be
 * preceded by a hint panel. Callers go through Companion.show, which keeps one static instance.
 * The first call builds, configures and shows the fragment; later calls, while that instance is
 * kept, only push a new location, item, bitmap size and listener and reposition the panels.
 * onViewCreated binds views, starts the recommendation load and posts the positioning to run after
 * layout. Clicks are forwarded to the caller's TaskClickListener, and goDimiss clears the static
 * instance before dismissing.
 */
package com.norsalix.art.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.BannerObservable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ExecuteStateRepository;
import com.ixvonix.lib.IoScheduler;
import com.ixvonix.lib.MainThreadScheduler;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.Resource;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.view.ItemClickCollectView;
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration;
import com.norsalix.art.view.PaintingTaskListAdapter;
import com.norsalix.art.viewmodel.PaintingTaskListViewModel;
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory;

import java.util.ArrayList;
import java.util.List;

public final class HighlightImageFragment extends BaseDialogFragment {

    /**
     * Argument keys written by Companion.newInstance and read back in onViewCreated; a missing
     * bundle or key reads as false.
     */
    private static final String EXTRA_IS_HINT = "is_hint";
    private static final String EXTRA_IS_COLLECT = "is_collect";
    private static final String LOG_TAG = HighlightImageFragment.class.getSimpleName();
    /**
     * Instance shared by Companion.show across calls. goDimiss is the only place in this class
     * that sets it back to null, so the next show builds a fresh fragment.
     */
    private static HighlightImageFragment highlightImageFragment;
    public static final Companion Companion = new Companion(null);

    /**
     * Launch helpers in the static form the Kotlin callers use; isCollect defaults to false.
     */
    public static HighlightImageFragment newInstance(boolean isHint) {
        // Passes false for isCollect, so this path always uses the smaller 200 px top limit in
        // setDialogPosition.
        return Companion.newInstance(isHint, false);
    }

    public static void show(int[] location, PaintingTaskBrief item, int enterPage, boolean collectPage, Bitmap bitmap, boolean isHint, PaintingTaskListAdapter.TaskClickListener taskClickListener, LifecycleObserver lifecycleObserver, FragmentManager parentFragmentManager, boolean isCollect) {
        Companion.show(location, item, enterPage, collectPage, bitmap, isHint, taskClickListener, lifecycleObserver, parentFragmentManager, isCollect);
    }

    /**
     * Filled by setCollectItem before the dialog is shown; setRecommendList and the onViewCreated
     * collect setup skip their work while it is null.
     */
    private PaintingTaskBrief item;
    private int enterPage;
    /**
     * Nullable because setCollectPage accepts null; onViewCreated only calls setCollect when it
     * holds a value.
     */
    private Boolean collectPage;
    private ConstraintLayout clContainer;
    private ItemClickCollectView collectAnimation;
    /**
     * Screen size in pixels, read from the default display metrics in onViewCreated and used by
     * setDialogPosition to pick a quadrant and clamp the panel.
     */
    private int height;
    private int width;
    /**
     * Size of the pressed card's bitmap from setBitmapSize; half of each is added to the touch
     * location so the panels are offset from the card's centre.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    private ProgressBar mLoadingView;
    private View block;
    private View blockBottom;
    private ConstraintLayout clLongPressHint;
    private View tvGet;
    /**
     * Window coordinates of the card. setLocation stores the caller's array reference rather than
     * a copy, and the default {0, 0} is used if nothing is set.
     */
    private int[] location = new int[2];
    /**
     * Smallest top offset allowed for the container in the upper-half cases of setDialogPosition;
     * onViewCreated raises it to 650 when isCollect is set.
     */
    private int barHeight = 200;
    /**
     * Run from onDismiss. It is set only after the user un-collects the item and reset to null
     * after a collect, so dismissal reports the change only when the last toggle was an
     * un-collect.
     */
    private Producer<Unit> dimissListener;

    private ConstraintLayout outside;

    private ImageView ivCollect;
    private ImageView ivLine;
    private View tvTitle;

    private RecyclerView rvFinishWithRecommendTaskList;

    private PaintingTaskListAdapter.TaskClickListener taskClickListener;

    /**
     * Listener handed to the recommendation adapter. Most callbacks are forwarded to the caller's
     * taskClickListener when one is set; onAnimationStateChanged does nothing.
     */
    private final PaintingTaskListAdapter.TaskClickListener paintingTaskClickListener = new PaintingTaskListAdapter.TaskClickListener() {
        @Override
        public void onAnimationStateChanged(boolean isRunning, View itemView) {
        }

        @Override
        public void onCollectChanged(PaintingTaskBrief paintingTask, boolean isCollected) {
            PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
            if (listener != null) {
                listener.onCollectChanged(paintingTask, isCollected);
            }
        }

        @Override
        public void onTaskDetailTransition(int[] location, PaintingTaskBrief itemData, int jigsawItemPosition, boolean hasCollected, Bitmap bitmap, boolean lockForm) {
            PrefsExtensions.defaultTaskDetailTransition(this, location, itemData, bitmap);
        }

        @Override
        public void onCollectPosition(float x, float y) {
            PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
            if (listener != null) {
                listener.onCollectPosition(x, y);
            }
        }

        @Override
        public void onExploreMoreClick() {
            PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
            if (listener != null) {
                listener.onExploreMoreClick();
            }
        }

        @Override
        public void onJigsawItemClick(PaintingTaskBrief paintingTask, int position) {
            PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
            if (listener != null) {
                listener.onJigsawItemClick(paintingTask, position);
            }
        }

        // Besides forwarding, logs a recommendation click and, when an item is set, a long-press
        // click for that item, then closes the dialog through goDimiss so the static instance is
        // released.
        @Override
        public void onItemClick(PaintingTaskBrief paintingTask, int position) {
            PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
            if (listener != null) {
                listener.onItemClick(paintingTask, position);
            }

            Bundle recommendBundle = new Bundle();
            recommendBundle.putString("cardName", paintingTask.getId());
            recommendBundle.putString("from", "longpress");
            EventTracker.Companion.logEvent("RecommendList_Image_onClick", recommendBundle);

            PaintingTaskBrief currentItem = HighlightImageFragment.this.getItem();
            if (currentItem != null) {
                Bundle bundle = new Bundle();
                bundle.putString("cardName", currentItem.getId());
                EventTracker.Companion.logEvent("ListLongPress_Image_onClick", bundle);
            }

            goDimiss();
        }

        @Override
        public void onHalloweenIapClick(String halloweenIapSkuId) {
            PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
            if (listener != null) {
                listener.onHalloweenIapClick(halloweenIapSkuId);
            }
        }
    };

    public final Boolean getCollectPage() {
        return collectPage;
    }

    public final int getEnterPage() {
        return enterPage;
    }

    public final PaintingTaskBrief getItem() {
        return item;
    }

    /**
     * Clearing the static reference first means a later Companion.show creates a new fragment
     * instead of reusing this dismissed one. dismissAllowingStateLoss lets this run after the
     * activity state is saved.
     */
    public final void goDimiss() {
        highlightImageFragment = null;
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called here, before the dialog is created, for the no-title transparent
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme);
        setSystemUiVisibility();
    }

    /**
     * Sets window flags on the host activity's window, not the dialog's, and does nothing once the
     * fragment is detached.
     */
    private final void setSystemUiVisibility() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            Window window = parentActivity.getWindow();
            if (window != null) {
                window.setFlags(1024, 1024);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent view group; the dialog window is then styled through
        // ParseUtils when both the dialog and its window exist.
        View v = inflater.inflate(R.layout.dialog_highlight_image, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.styleDialogWindow(0, window, 1);
            }
        }

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal path, including goDimiss, so a pending un-collect is reported to
        // the caller exactly when the dialog closes.
        Producer<Unit> listener = this.dimissListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns early if the fragment is detached, leaving every view field null.
        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }
        HighlightImageFragment self = this;

        Bundle arguments = getArguments();
        boolean isHint = arguments != null ? arguments.getBoolean(EXTRA_IS_HINT) : false;
        arguments = getArguments();
        boolean isCollect = arguments != null ? arguments.getBoolean(EXTRA_IS_COLLECT) : false;
        // Larger top limit for the collect variant; for example, a container computed at y = 300
        // stays at 300 with the 200 limit but is pushed to 650 with isCollect.
        this.barHeight = isCollect ? 650 : 200;
        View found = view.findViewById(R.id.cl_container);
        this.clContainer = (ConstraintLayout) found;
        found = view.findViewById(R.id.collect_view);
        this.collectAnimation = (ItemClickCollectView) found;
        found = view.findViewById(R.id.cl_long_press_hint);
        this.clLongPressHint = (ConstraintLayout) found;
        found = view.findViewById(R.id.loading);
        this.mLoadingView = (ProgressBar) found;
        found = view.findViewById(R.id.tv_get);
        this.tvGet = found;
        found = view.findViewById(R.id.block);
        this.block = found;
        found = view.findViewById(R.id.block_bottom);
        this.blockBottom = found;
        View clickTarget = this.tvGet;

        // The "get" button on the hint switches to the real popup: the hint becomes GONE and the
        // container VISIBLE, reusing the position already applied to it.
        clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ViewGroup layout = HighlightImageFragment.this.clLongPressHint;
                layout.setVisibility(8);
                layout = HighlightImageFragment.this.clContainer;
                layout.setVisibility(0);
            }
        });
        found = view.findViewById(R.id.outside);
        this.outside = (ConstraintLayout) found;
        // In hint mode both panels start INVISIBLE rather than GONE, so they are still measured;
        // the posted runnable then reads real widths and heights when placing the hint before
        // showing it.
        if (isHint) {
            ViewGroup layout = this.clLongPressHint;
            layout.setVisibility(4);
            layout = this.clContainer;
            layout.setVisibility(4);
            view.post(new Runnable() {
                @Override
                public final void run() {
                    ConstraintLayout hint = HighlightImageFragment.this.clLongPressHint;
                    HighlightImageFragment.this.setHintPosition(hint, (float) HighlightImageFragment.this.location[0], (float) HighlightImageFragment.this.location[1]);
                    ViewGroup hintGroup = HighlightImageFragment.this.clLongPressHint;
                    hintGroup.setVisibility(0);
                }
            });
        } else {
            // Without a hint, the hint panel is GONE for good and the container waits INVISIBLE
            // until the positioning runnable below makes it visible.
            ViewGroup layout = this.clLongPressHint;
            layout.setVisibility(8);
            layout = this.clContainer;
            layout.setVisibility(4);
        }

        found = view.findViewById(R.id.iv_collect);
        this.ivCollect = (ImageView) found;
        found = view.findViewById(R.id.line);
        this.ivLine = (ImageView) found;
        found = view.findViewById(R.id.title);
        this.tvTitle = found;
        found = view.findViewById(R.id.rv_finish_with_recommend_list);
        this.rvFinishWithRecommendTaskList = (RecyclerView) found;
        // Stores full screen pixel sizes, which setDialogPosition compares against to pick left or
        // right and top or bottom.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = parentActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        // Runs after the view fields above are bound, because the list setup uses
        // rvFinishWithRecommendTaskList and mLoadingView.
        this.setRecommendList();
        clickTarget = this.outside;

        // A tap on the surrounding area closes the dialog through goDimiss.
        clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HighlightImageFragment.this.goDimiss();
            }
        });
        clickTarget = this.clContainer;

        // Consume clicks on the dialog content so they don't dismiss it
        clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
            }
        });
        // Posted so that getWidth and getHeight on the container return laid-out sizes; run
        // immediately they would give 0 and shift the placement. In hint mode the container stays
        // hidden until the "get" button is pressed.
        view.post(new Runnable() {
            @Override
            public final void run() {
                ViewGroup container = self.clContainer;
                self.setDialogPosition(container, (float) self.location[0], (float) self.location[1]);
                if (!isHint) {
                    container = self.clContainer;
                    container.setVisibility(0);
                }
            }
        });
        // Collect controls are only set up when an item and a non-null collectPage are present;
        // the dialog-created event is logged whenever an item is set.
        PaintingTaskBrief itemNow = this.item;
        if (itemNow != null) {
            Boolean collectPageValue = getCollectPage();
            if (collectPageValue != null) {
                this.setCollect(itemNow,
                        getEnterPage(), collectPageValue);
            }
            Bundle bundle = new Bundle();
            bundle.putString("cardName", itemNow.getId());
            EventTracker.Companion.logEvent("ListLongPress_Dialog_onCreate", bundle);
        }

        Bundle recommendBundle = new Bundle();
        recommendBundle.putString("from", "longpress");
        EventTracker.Companion.logEvent("RecommendList_onCreate", recommendBundle);
    }

    /**
     * Loads recommendations for the current item's id through a PaintingTaskListViewModel scoped
     * to this fragment. With no item id or no activity it returns at once, so the loading spinner
     * is never hidden.
     */
    private final void setRecommendList() {
        PaintingTaskBrief currentItem = this.item;
        String itemId = currentItem == null ? null : currentItem.getId();
        if (itemId == null) {
            return;
        }
        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        ViewModel model = (new ViewModelProvider(this, new PaintingTaskListViewModelFactory(parentActivity.getApplication(), "", "recommend", false))).get(PaintingTaskListViewModel.class);

        PaintingTaskListViewModel viewModel = (PaintingTaskListViewModel) model;

        Context context = parentActivity.getApplicationContext();

        final PaintingTaskListAdapter adapter = new PaintingTaskListAdapter(context, false, true, false, true, false, 0, false, 0, false, null, false, false, false, null, false, 49152, null);

        adapter.setPaintingTaskClickListener(this.paintingTaskClickListener);
        RecyclerView recyclerView = this.rvFinishWithRecommendTaskList;

        FragmentActivity activity = this.getActivity();
        // Two-column vertical grid; the spacing decoration is built with a span of 2 to match.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PaintingTaskItemSpacingDecoration(2, -14, -6));
        recyclerView.setAdapter(adapter);
        // Observed with this fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed. Each update with data replaces the whole adapter list.
        viewModel.getRecommendTaskBriefs(itemId).observe(this, new Observer<Resource>() {
            @Override
            public final void onChanged(Resource it) {
                if (it != null) {
                    RecTaskBriefList briefList = (RecTaskBriefList) it.data;
                    if (briefList != null) {
                        Iterable paintingTasks = briefList.getFullList();
                        List paintingTaskList = new ArrayList();
                        for (Object element : paintingTasks) {
                            PaintingTaskBrief task = (PaintingTaskBrief) element;
                            // Drops tasks whose type is 3. For example, a full list with types [1,
                            // 3, 2] shows only the first and third entries.
                            if (task.getTaskType() != 3) {
                                paintingTaskList.add(element);
                            }
                        }

                        adapter.setPaintingTaskList(paintingTaskList);
                        ProgressBar loadingView = HighlightImageFragment.this.mLoadingView;
                        // The spinner is hidden only once a non-null list arrives; a null Resource
                        // or null data leaves it showing.
                        loadingView.setVisibility(8);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Used by Companion.show when the instance is reused. The null checks cover a call made before
     * onViewCreated has bound the views. The hint and the container are both placed at the stored
     * location, without changing their visibility.
     */
    public final void refreshHintPosition() {
        if (this.clLongPressHint != null) {
            ConstraintLayout hint = this.clLongPressHint;
            this.setHintPosition(hint, (float) this.location[0], (float) this.location[1]);
        }

        if (this.clContainer != null) {
            ViewGroup container = this.clContainer;
            this.setDialogPosition(container, (float) this.location[0], (float) this.location[1]);
        }

    }

    /**
     * Dereferences the bitmap directly, so callers of Companion.show must pass a non-null bitmap.
     */
    public final void setBitmapSize(Bitmap bitmap) {
        this.bitmapHeight = bitmap.getHeight();
        this.bitmapWidth = bitmap.getWidth();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setCollect(PaintingTaskBrief item, int enterPage, boolean collectPage) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        // A finished task gets no collect controls: the icon and title are GONE and the line is
        // INVISIBLE, so it still takes space. Any other status shows all three with the icon
        // matching isCollect().
        if (item.getExecuteStatus() == ExecuteStatus.Done) {
            ImageView imageView = this.ivCollect;
            imageView.setVisibility(8);
            imageView = this.ivLine;
            imageView.setVisibility(4);
            View titleView = this.tvTitle;
            titleView.setVisibility(8);
        } else {
            ImageView collectView = this.ivCollect;
            collectView.setVisibility(0);
            ImageView lineView = this.ivLine;
            lineView.setVisibility(0);
            View titleView = this.tvTitle;
            titleView.setVisibility(0);
            if (item.isCollect() == 0) {
                ImageView inactiveView = this.ivCollect;
                inactiveView.setImageResource(R.drawable.ic_collect_inactivated);
            } else {
                ImageView activeView = this.ivCollect;
                activeView.setImageResource(R.drawable.ic_collect_activated);
            }

            ImageView touchView = this.ivCollect;

            // Acts only on ACTION_UP but returns true for every event, so the icon consumes the
            // whole gesture and no click listener on it would fire.
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View touchedView, MotionEvent event) {
                    if (event.getAction() == 1) {
                        int[] location = new int[]{0, 0};
                        ImageView collectButton = HighlightImageFragment.this.ivCollect;
                        collectButton.getLocationInWindow(location);
                        // Toggles between 0 and 1: a value of 0 gives 1 and 1 gives 0.
                        int nextStatus = (item.isCollect() + 1) % 2;
                        (new BannerObservable(new CompletableOnSubscribe() {
                            @Override
                            public final void subscribe(CompletableEmitter it) {
                                // The database write runs on the IO scheduler, and completion is
                                // delivered on the main thread, where the "type_my_work" data
                                // change is announced to the activity.
                                ExecuteStateRepository.INSTANCE.updateCollect(item, nextStatus);
                                ((BannerObservable.Emitter) it).onComplete();
                            }
                        })).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.mainThread()).subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                                DataSyncManager.notifyDataChanged(parentActivity, "type_my_work");
                            }

                            @Override
                            public void onError(Throwable e) {
                                String tag = LOG_TAG;
                                String message = "Save CollectStatus to db failed: " + e.getMessage();
                            }
                        });
                        // The in-memory item and icon are updated straight away, without waiting
                        // for the database write to finish.
                        item.setCollect(nextStatus);
                        if (item.isCollect() == 0) {
                            ImageView inactiveView = HighlightImageFragment.this.ivCollect;
                            inactiveView.setImageResource(R.drawable.ic_collect_inactivated);
                            HighlightImageFragment.this.dimissListener = new Producer<Unit>() {
                                @Override
                                public Unit invoke() {
                                    PaintingTaskListAdapter.TaskClickListener listener = HighlightImageFragment.this.taskClickListener;
                                    if (listener != null) {
                                        listener.onCollectChanged(item, nextStatus == 1);
                                    }
                                    return Unit.INSTANCE;
                                }
                            };
                        } else {
                            ImageView activeView = HighlightImageFragment.this.ivCollect;
                            activeView.setImageResource(R.drawable.ic_collect_activated);
                            // The burst animation is placed from the icon's window coordinates
                            // captured above.
                            HighlightImageFragment.this.showCollectAnimation((float) location[0], (float) location[1]);
                            Bundle bundle = new Bundle();
                            bundle.putString("cardName", item.getId());
                            EventTracker.Companion.logEvent("ListLongPress_Collect", bundle);

                            HighlightImageFragment.this.dimissListener = null;
                        }

                        // enterPage 0 maps to "gallery", 1 to "daily" and any other value to
                        // "mywork"; collect type is read after the toggle, so it reflects the new
                        // state.
                        String eventType = (enterPage != 0) ? (enterPage != 1) ? "mywork" : "daily" : "gallery";
                        String collectTye = (item.isCollect() == 0) ? "cancel" : "collect";

                        EventTracker.Companion.logEvent("Collect_Button_onClick", ParseUtils.bundleOf("page", eventType, "type", collectTye));

                    }
                    return true;
                }

            });
        }

    }

    /**
     * Called by Companion.show before the dialog is shown, so onViewCreated and setRecommendList
     * see the item. The boolean is boxed, so collectPage is never null through this path.
     */
    public final void setCollectItem(PaintingTaskBrief item, int enterPage, boolean collectPage) {
        this.item = item;
        this.enterPage = enterPage;
        this.collectPage = collectPage;
    }

    public final void setCollectPage(Boolean collectPage) {
        this.collectPage = collectPage;
    }

    public final void setEnterPage(int enterPage) {
        this.enterPage = enterPage;
    }

    public final void setItem(PaintingTaskBrief item) {
        this.item = item;
    }

    public final void setLocation(int[] location) {
        this.location = location;
    }

    public final void setTaskClickListener(PaintingTaskListAdapter.TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    /**
     * Centres a square animation view of 52 dp on the given point, then shifts it 13 dp right and
     * down. For example, if the size converts to 104 px and the offset to 26 px, x = 300 gives 300
     * - 52 + 26 = 274.
     */
    public final void showCollectAnimation(float x, float y) {
        int collectSize = (int) PrefsExtensions.dpToPx(52.0F);
        ItemClickCollectView animationView = this.collectAnimation;

        animationView.setLayoutParams(new ConstraintLayout.LayoutParams(collectSize, collectSize));
        ImageView positionView = this.collectAnimation;

        positionView.setX(x - (float) (collectSize / 2) + (float) ((int) PrefsExtensions.dpToPx(13.0F)));
        positionView = this.collectAnimation;

        positionView.setY(y - (float) (collectSize / 2) + (float) ((int) PrefsExtensions.dpToPx(13.0F)));
        animationView = this.collectAnimation;

        animationView.setVisibility(0);
        LottieAnimationView lottieView = this.collectAnimation;

        lottieView.resumeAnimation();
        lottieView = this.collectAnimation;

        lottieView.playAnimation();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ItemClickCollectView hiddenView = HighlightImageFragment.this.collectAnimation;
                hiddenView.setVisibility(8);
                hiddenView = HighlightImageFragment.this.collectAnimation;
                hiddenView.cancelAnimation();
            }
        }, 500L);

    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private final void setDialogPosition(View view, float x, float y) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        Rect rect = new Rect();
        Window window = parentActivity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        x -= (float) rect.left;
        y -= (float) rect.top;
        int width = view.getWidth();
        int height = view.getHeight();
        // Worked case: bitmap 300x400, view 600x450, location (100, 500) and frame top 60 give y =
        // 440. So finalY = 200 - 30 + 440 = 610 and finalX = 150 - 110 + 100 = 140. On a 1080x2160
        // screen that is the left and top case: no clamp applies, the block is shown and
        // img_longpress_1 is used.
        float finalY = 1.0F * (float) this.bitmapHeight / 2.0F - (float) height * 1.0F / 15.0F + y;
        float finalX = 1.0F * (float) this.bitmapWidth / 2.0F - 1.1F * (float) width / 6.0F + x;
        int resId = 0;
        Resources resources = this.getResources();
        // In the left half the panel is only pulled back so its right edge stays within the screen
        // width.
        if (finalX < (float) (this.width / 2)) {
            if (finalX + (float) width > (float) this.width) {
                finalX = (float) this.width - (float) width;
            }

            if (finalY < (float) (this.height / 2)) {
                // In the upper half the top is raised to barHeight, which is 200 or 650 depending
                // on isCollect.
                if (finalY < (float) this.barHeight) {
                    finalY = (float) this.barHeight;
                }
                View blockView = this.block;
                blockView.setVisibility(0);
                blockView = this.blockBottom;
                blockView.setVisibility(8);
                resId = R.drawable.img_longpress_1;
            } else {
                // In the lower half finalY is recomputed from the view height through
                // ParseUtils.subtractScaled, then clamped so the bottom edge stays at least 150 px
                // above the screen bottom.
                finalY = ParseUtils.subtractScaled((float) height, 6.2F, 7.0F, finalY);
                if (finalY + (float) height > (float) this.height - 150.0F) {
                    finalY = (float) this.height - 150.0F - (float) height;
                }

                View blockView = this.block;
                blockView.setVisibility(8);
                blockView = this.blockBottom;
                blockView.setVisibility(0);
                resId = R.drawable.img_longpress_3;
            }
        } else {
            // In the right half finalX is recomputed from the view width through
            // ParseUtils.subtractScaled, and no right-edge clamp is applied.
            finalX = ParseUtils.subtractScaled((float) width, 3.5F, 5.0F, finalX);
            if (finalY < (float) (this.height / 2)) {
                if (finalY < (float) this.barHeight) {
                    finalY = (float) this.barHeight;
                }
                View blockView = this.block;
                blockView.setVisibility(0);
                blockView = this.blockBottom;
                blockView.setVisibility(8);
                resId = R.drawable.img_longpress_2;
            } else {
                finalY = ParseUtils.subtractScaled((float) height, 6.2F, 7.0F, finalY);
                if (finalY + (float) height > (float) this.height - 150.0F) {
                    finalY = (float) this.height - 150.0F - (float) height;
                }

                View blockView = this.block;
                blockView.setVisibility(8);
                blockView = this.blockBottom;
                blockView.setVisibility(0);
                resId = R.drawable.img_longpress_4;
            }
        }

        // resId is always set by one of the four branches above before this line runs.
        view.setBackground(resources.getDrawable(resId));
        view.setX(finalX);
        view.setY(finalY);
        view.invalidate();
    }

    /**
     * Places the hint with the same half-bitmap offset but different fractions of its own size,
     * and without clamping. For example, a 600x300 hint with bitmap 300x400 at adjusted (100, 440)
     * gives finalY = 200 - 26 + 440 = 614 and finalX = 150 - 140 + 100 = 110.
     */
    private final void setHintPosition(View view, float x, float y) {
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return;
        }

        int width = view.getWidth();
        int height = view.getHeight();
        Rect rect = new Rect();
        Window window = parentActivity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        x -= (float) rect.left;
        y -= (float) rect.top;
        float finalY = (1.0F * (float) bitmapHeight / 2.0F) - (float) height * 1.3F / 15.0F + y;
        float finalX = 1.0F * (float) bitmapWidth / 2.0F - (float) width * 1.4F / 6.0F + x;
        view.setX(finalX);
        view.setY(finalY);
        // The hint always uses the top block layout, whatever part of the screen it ends up in.
        View blockView = this.block;
        blockView.setVisibility(0);
        blockView = blockBottom;
        blockView.setVisibility(8);
        view.invalidate();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Not cancelable, so back and outside touches on the dialog itself do not dismiss it; the
         * outside view's click handler and goDimiss close it instead.
         */
        public final HighlightImageFragment newInstance(boolean isHint, boolean isCollect) {
            HighlightImageFragment fragment = new HighlightImageFragment();
            fragment.setCancelable(false);
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_IS_HINT, isHint);
            args.putBoolean(EXTRA_IS_COLLECT, isCollect);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Mask bit 1 resets isHint and bit 2 resets isCollect to false; for example, mask 3 builds
         * a fragment with both set to false.
         */
        public static HighlightImageFragment newInstance$default(Companion companion, boolean isHint, boolean isCollect, int mask) {
            if ((mask & 1) != 0) {
                isHint = false;
            }

            if ((mask & 2) != 0) {
                isCollect = false;
            }

            return companion.newInstance(isHint, isCollect);
        }

        /**
         * Reuses the stored instance if there is one, and only repositions it rather than showing
         * it again. Both branches add the lifecycle observer, so repeated calls on one instance
         * add it again each time.
         */
        public final void show(int[] location, PaintingTaskBrief item, int enterPage, boolean collectPage, Bitmap bitmap, boolean isHint, PaintingTaskListAdapter.TaskClickListener taskClickListener, LifecycleObserver lifecycleObserver, FragmentManager parentFragmentManager, boolean isCollect) {
            HighlightImageFragment fragment = HighlightImageFragment.highlightImageFragment;
            if (fragment == null) {
                fragment = newInstance(isHint, isCollect);
                fragment.setLocation(location);
                fragment.setCollectItem(item, enterPage, collectPage);
                fragment.setBitmapSize(bitmap);
                fragment.setTaskClickListener(taskClickListener);
                fragment.getLifecycle().addObserver(lifecycleObserver);
                fragment.show(parentFragmentManager, "");
            } else {
                fragment.setLocation(location);
                fragment.setCollectItem(item, enterPage, collectPage);
                fragment.setBitmapSize(bitmap);
                fragment.setTaskClickListener(taskClickListener);
                fragment.getLifecycle().addObserver(lifecycleObserver);
                fragment.refreshHintPosition();
            }

            // Stored after either branch, so later calls reach this same fragment until goDimiss
            // clears it.
            HighlightImageFragment.highlightImageFragment = fragment;
        }
    }

}
