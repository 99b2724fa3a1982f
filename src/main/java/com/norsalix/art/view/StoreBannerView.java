/*
 * A banner that shows three preview pictures of store tasks. setup observes a library task-list
 * model, and the first category's key selects a painting-task model for that key. Its briefs are
 * filtered into taskList, and when at least three remain a timer is started. Every five seconds
 * the timer launches a coroutine on the main thread that requests the pictures through Glide into
 * drawableList and then shuffles the tasks. checkLoadedDrawable puts them on screen only when all
 * three slots are filled. onPause cancels the timer and onResume starts it again.
 */
package com.norsalix.art.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.paging.PagedList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;
import com.ixvonix.lib.Intrinsics;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import com.ixvonix.lib.NamedTimer;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.Resource;
import kotlinx.coroutines.Dispatchers;
import com.ixvonix.lib.ArrayUtils;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.viewmodel.LibraryTaskListViewModel;
import com.norsalix.art.viewmodel.LibraryTaskListViewModelFactory;
import com.norsalix.art.viewmodel.PaintingTaskListViewModel;
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class StoreBannerView extends ConstraintLayout implements LifecycleObserver {
    /**
     * Three slots that match the three preview views by index. A null slot means its picture
     * hasn't arrived in the current round.
     */
    private final List<Drawable> drawableList;
    private final AppCompatImageView ivPreview1;
    private final AppCompatImageView ivPreview2;
    private final AppCompatImageView ivPreview3;
    /**
     * The timer and its task are replaced on each start and cancelled on pause. A cancelled
     * java.util.Timer can't take new tasks, so a new one is built each time.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Replaced on each accepted update and reordered by shuffle. updateTaskPreview reads the first
     * three entries.
     */
    private final List<PaintingTaskBrief> taskList;
    /**
     * Null until the first key is observed, and used to skip repeated calls with the same key.
     */
    private String taskListKey;
    /**
     * Kept together with the observer so the old observer can be removed when the key changes.
     */
    private LiveData paintingTaskBriefsLiveData;
    private Observer paintingTaskBriefsObserver;

    // Shows the previews only once all three drawables have loaded.
    private final void checkLoadedDrawable() {
        boolean allLoaded = true;
        List<Drawable> list = this.drawableList;
        // Iteration is skipped only for an empty list. This list always has three slots, so every
        // slot is checked.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<Drawable> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((Drawable) it.next()) == null) {
                    allLoaded = false;
                    break;
                }
            }
        }
        // Worked example: if slot 1 loads, then slot 0, nothing changes on screen until slot 2
        // arrives. All three views are then set in one pass.
        if (allLoaded) {
            int i = 0;
            do {
                int next = i + 1;
                getView(i).setImageDrawable((Drawable) this.drawableList.get(i));
                i = next;
            } while (i <= 2);
            // Resetting the slots to null makes the next round wait for three fresh loads instead
            // of reusing old pictures.
            Collections.fill(this.drawableList, null);
        }
    }

    private final AppCompatImageView getView(int index) {
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    return this.ivPreview3;
                }
                // Any index other than 0, 1 or 2 throws.
                throw new IndexOutOfBoundsException();
            }
            return this.ivPreview2;
        }
        return this.ivPreview1;
    }

    private final void setPreview(int index, String url) {
        ImageView view = getView(index);
        ((RequestBuilder) Glide.with(getContext().getApplicationContext()).load(url).override(view.getWidth(), view.getHeight())).addListener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                // Fills the slot for this index, then checks whether all three slots are now
                // filled.
                StoreBannerView.this.drawableList.set(index, drawable);
                StoreBannerView.this.checkLoadedDrawable();
                // Returning false lets Glide carry on with its normal handling of the result.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // A failed load leaves its slot null, so the three pictures aren't shown together
                // in this round.
                return false;
            }
        }).preload();
    }

    final void shuffle() {
        Collections.shuffle(this.taskList);
    }

    // Refreshes the previews every five seconds.
    private final void startRefreshTimer() {
        // The old task is cancelled before it is replaced, so a restart doesn't leave two tasks
        // scheduled.
        TimerTask oldTimerTask = this.timerTask;
        if (oldTimerTask != null) {
            oldTimerTask.cancel();
        }
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's background thread. The work is launched on
                // the main dispatcher because views must be changed on the main thread. Each tick
                // creates a new job and scope.
                CoroutineScope scope = ArrayUtils.createScope(ArrayUtils.createJob(null, 1, null));
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                ArrayUtils.launch(scope, MainDispatcherLoader.dispatcher, null, new StoreBannerRefreshCoroutine(StoreBannerView.this, null), 2, null);
            }
        };
        Timer oldTimer = this.timer;
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        NamedTimer namedTimer = new NamedTimer("\u200bcom.pixel.art.view.StoreBannerView");
        // The first run comes after a 5000 ms delay and then repeats every 5000 ms, so the
        // previews stay unchanged for the first five seconds after each start.
        namedTimer.schedule(this.timerTask, 5000, 5000);
        // Stored so that onPause and the next start can cancel it.
        this.timer = namedTimer;
    }

    private final void updateTaskListKey(String key) {
        Activity activity;
        LifecycleOwner lifecycleOwner;
        // A ViewModelStoreOwner found from this view, an Activity context that gives an
        // Application, and a LifecycleOwner context are all needed. If any is missing, the method
        // returns without changing the key.
        ViewModelStoreOwner viewModelStoreOwner = ViewTreeViewModelStoreOwner.get(this);
        if (viewModelStoreOwner != null) {
            Context context = getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            Application application = activity == null ? null : activity.getApplication();
            if (application != null) {
                Context context2 = getContext();
                if (context2 instanceof LifecycleOwner) {
                    lifecycleOwner = (LifecycleOwner) context2;
                } else {
                    lifecycleOwner = null;
                }
                if (lifecycleOwner != null) {
                    // The model is stored under a name that includes the key, so a new key gets
                    // its own model. Only the model for the latest key is observed.
                    if (key.equals(this.taskListKey)) {
                        return;
                    }
                    // Worked example: key "abc" gives the model name made of the model's canonical
                    // class name followed by ":abc". The factory gets the key, the source "store"
                    // and false.
                    PaintingTaskListViewModel paintingTaskListViewModel = (PaintingTaskListViewModel) new ViewModelProvider(viewModelStoreOwner, new PaintingTaskListViewModelFactory(application, key, "store", false)).get(PaintingTaskListViewModel.class.getCanonicalName() + ":" + key, PaintingTaskListViewModel.class);
                    // Removing the old observer stops the previous key's model from rewriting
                    // taskList.
                    if (this.paintingTaskBriefsLiveData != null) {
                        this.paintingTaskBriefsLiveData.removeObserver(this.paintingTaskBriefsObserver);
                    }
                    this.paintingTaskBriefsLiveData = paintingTaskListViewModel.getPaintingTaskBriefs();
                    this.paintingTaskBriefsObserver = resource -> onPaintingTaskBriefsChanged((Resource) resource);
                    this.paintingTaskBriefsLiveData.observe(lifecycleOwner, this.paintingTaskBriefsObserver);
                    // The key is recorded only once observation has begun, so an early return
                    // leaves the old key in place.
                    this.taskListKey = key;
                }
            }
        }
    }

    // Keeps only finished regular tasks; the banner needs at least three of them.
    private final void onPaintingTaskBriefsChanged(Resource resource) {
        // When the resource has no data, the list stays null and taskList ends up empty.
        PagedList data = (PagedList) resource.data;
        List list;
        if (data == null) {
            list = null;
        } else {
            // Null entries are dropped, then only briefs of type 0 that have a finished preview
            // are kept.
            Iterable iterable = CollectionsKt.filterNotNull(data);
            ArrayList filtered = new ArrayList<>();
            for (Object item : iterable) {
                PaintingTaskBrief brief = (PaintingTaskBrief) item;
                if (brief.getTaskType() == 0 && brief.getPreviewFinish() != null) {
                    filtered.add(item);
                }
            }
            list = filtered;
        }
        // taskList is cleared before the size check. Worked example: 5 briefs with only 2 that
        // pass the filter leave taskList empty and start no timer. A timer already running keeps
        // ticking but finds no briefs.
        this.taskList.clear();
        if (list != null && list.size() >= 3) {
            this.taskList.addAll(list);
            // Each accepted update restarts the timer, which resets the five-second delay.
            startRefreshTimer();
        }
    }

    final void updateTaskPreview() {
        int i = 0;
        do {
            int next = i + 1;
            // getOrNull gives null beyond the end of the list, so a short or empty list just skips
            // those positions.
            PaintingTaskBrief brief = CollectionsKt.getOrNull(this.taskList, i);
            if (brief != null) {
                String previewFinish = brief.getPreviewFinish();
                if (previewFinish == null) {
                    // The other preview is asked for only when there is no finished preview.
                    previewFinish = brief.getPreview(false, true);
                }
                setPreview(i, previewFinish);
            }
            i = next;
        } while (i <= 2);
    }

    // Bits of the mask select which arguments fall back to their defaults.
    public StoreBannerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public StoreBannerView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public StoreBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public StoreBannerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // All three slots start as null, meaning nothing has loaded yet.
        this.drawableList = CollectionsKt.mutableListOf(new Drawable[]{null, null, null});
        this.taskList = new ArrayList();
        // The layout must provide the three preview ids, or the checks below throw.
        LayoutInflater.from(context).inflate(R.layout.view_store_banner, this, true);
        View previewView1 = findViewById(R.id.iv_preview_1);
        Intrinsics.checkNotNullExpressionValue(previewView1, "findViewById(R.id.iv_preview_1)");
        this.ivPreview1 = (AppCompatImageView) previewView1;
        View previewView2 = findViewById(R.id.iv_preview_2);
        Intrinsics.checkNotNullExpressionValue(previewView2, "findViewById(R.id.iv_preview_2)");
        this.ivPreview2 = (AppCompatImageView) previewView2;
        View previewView3 = findViewById(R.id.iv_preview_3);
        Intrinsics.checkNotNullExpressionValue(previewView3, "findViewById(R.id.iv_preview_3)");
        this.ivPreview3 = (AppCompatImageView) previewView3;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        // Both the timer and its task are cancelled, and a later onResume builds new ones.
        Timer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        TimerTask currentTimerTask = this.timerTask;
        if (currentTimerTask != null) {
            currentTimerTask.cancel();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        // Starts the timer even when taskList is empty. Each tick then requests no pictures.
        startRefreshTimer();
    }

    public final void setup() {
        LifecycleOwner lifecycleOwner;
        // If no owner can be found from this view, setup does nothing, so it must run once the
        // view can reach a ViewModelStoreOwner.
        ViewModelStoreOwner viewModelStoreOwner = ViewTreeViewModelStoreOwner.get(this);
        if (viewModelStoreOwner != null) {
            // The model is stored under its default class key, so views sharing an owner get the
            // same instance.
            LibraryTaskListViewModel libraryTaskListViewModel = (LibraryTaskListViewModel) new ViewModelProvider(viewModelStoreOwner, new LibraryTaskListViewModelFactory()).get(LibraryTaskListViewModel.class);
            Context context = getContext();
            if (context instanceof LifecycleOwner) {
                lifecycleOwner = (LifecycleOwner) context;
            } else {
                lifecycleOwner = null;
            }
            if (lifecycleOwner != null) {
                // Each call to setup adds another observer on this LiveData.
                libraryTaskListViewModel.getLibraryTaskListLiveData().observe(lifecycleOwner, resource -> onLibraryTaskListChanged(resource));
            }
        }
    }

    // Loads the task list of the first library category.
    private final void onLibraryTaskListChanged(Resource resource) {
        // Worked example: null data or a list holding only nulls gives no key, and the method
        // returns without touching the current task list.
        List data = (List) resource.data;
        String key = null;
        if (data != null) {
            LibraryTaskData taskData = (LibraryTaskData) CollectionsKt.firstOrNull(CollectionsKt.filterNotNull(data));
            if (taskData != null) {
                key = taskData.resolveKey();
            }
        }
        if (key == null) {
            return;
        }
        updateTaskListKey(key);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The condition is constant false, so measuring always goes through ConstraintLayout.
        if (!true) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
