/*
 * Lays out five journey stages, each as an item view paired with a pop view, with both lists in
 * the same order so position i holds stage i+1. The constructor binds stage info 1 to 5 to both
 * lists and gives every item the stage click listener and every pop the pop click listener. It
 * also starts the selection animation on the first item whose stage is not yet completed. update
 * refreshes all items and pops, then shows at most one pop: the one for the first incomplete
 * stage, if that stage has a hint. A StageSelectListener can be stored and read back through
 * setListener and getListener.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.JourneyStageInfo;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PopStageClickListener;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.StageClickListener;

import java.util.ArrayList;
import java.util.List;

public final class JourneyStageView extends ConstraintLayout {

    /**
     * Item views in stage order, filled once in the constructor; index 0 is stage 1.
     */
    private final List<JourneyStageItemView> journeyStageItemViewList = new ArrayList<>();
    /**
     * Pop views in the same order as the items; it is public, so a pop can be reached by index
     * from outside this class.
     */
    public final List<JourneyStageItemPopView> journeyStageItemPopViewList = new ArrayList<>();

    public JourneyStageView(Context context) {
        this(context, null);
    }

    public JourneyStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JourneyStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_journey_stage, this, true);

        // All five ids must exist in view_journey_stage, because a null entry would fail when the
        // loops below call into it.
        journeyStageItemViewList.add(findViewById(R.id.journey_stage_item_1));
        journeyStageItemViewList.add(findViewById(R.id.journey_stage_item_2));
        journeyStageItemViewList.add(findViewById(R.id.journey_stage_item_3));
        journeyStageItemViewList.add(findViewById(R.id.journey_stage_item_4));
        journeyStageItemViewList.add(findViewById(R.id.journey_stage_item_5));

        journeyStageItemPopViewList.add(findViewById(R.id.journey_stage_item_pop_1));
        journeyStageItemPopViewList.add(findViewById(R.id.journey_stage_item_pop_2));
        journeyStageItemPopViewList.add(findViewById(R.id.journey_stage_item_pop_3));
        journeyStageItemPopViewList.add(findViewById(R.id.journey_stage_item_pop_4));
        journeyStageItemPopViewList.add(findViewById(R.id.journey_stage_item_pop_5));

        int index = 0;
        // index + 1 gives stage numbers 1 through 5. The listener getters work here because field
        // initializers, including the two lazy delegates, run right after super() and before the
        // rest of this constructor.
        for (java.util.Iterator it$iv = journeyStageItemViewList.iterator(); it$iv.hasNext(); index++) {
            Object item$iv = it$iv.next();
            JourneyStageItemView itemView = (JourneyStageItemView) item$iv;

            itemView.setJourneyStageInfo(JourneyStageInfo.Companion.getStageInfo(index + 1));
            itemView.setOnClickListener(getOnClickListener());
        }

        // index is reset here, and the selection loop does not advance it, so the pop loop below
        // also starts at stage 1.
        index = 0;
        JourneyStageItemView selectItemView = null;
        for (java.util.Iterator it$iv = journeyStageItemViewList.iterator(); it$iv.hasNext(); ) {
            Object item$iv = it$iv.next();
            JourneyStageItemView itemView = (JourneyStageItemView) item$iv;

            JourneyStageInfo stageInfo = itemView.getJourneyStageInfo();
            // The first stage that is not completed becomes the current one. For example, with
            // stages 1 and 2 done, item 3 animates; if every stage is done, no item does.
            if ((null != stageInfo) && !stageInfo.isCompleted(context)) {
                selectItemView = itemView;
                break;
            }
        }
        if (null != selectItemView) {
            selectItemView.showSelectedAnimation(true);
        }
        for (java.util.Iterator it$iv = journeyStageItemPopViewList.iterator(); it$iv.hasNext(); index++) {
            Object item$iv = it$iv.next();
            JourneyStageItemPopView itemView = (JourneyStageItemPopView) item$iv;

            // Pops receive stage infos for the same numbers as the items, 1 through 5.
            itemView.setJourneyStageInfo(JourneyStageInfo.Companion.getStageInfo(index + 1));
            itemView.setOnClickListener(getOnPopClickListener());
        }
    }

    /**
     * Holds a producer that builds a StageClickListener bound to this view; getOnClickListener
     * reads it through getValue for each item.
     */
    private final LazyValue onClickListener$delegate = IoUtils.lazy(new Producer<OnClickListener>() {
        @Override
        public OnClickListener invoke() {
            return new StageClickListener(JourneyStageView.this);
        }
    });

    private OnClickListener getOnClickListener() {
        return (OnClickListener) onClickListener$delegate.getValue();
    }

    /**
     * Same pattern as the item listener, but it builds a PopStageClickListener for the pop views.
     */
    private final LazyValue onPopClickListener$delegate = IoUtils.lazy(new Producer<OnClickListener>() {
        @Override
        public OnClickListener invoke() {
            return new PopStageClickListener(JourneyStageView.this);
        }
    });

    private OnClickListener getOnPopClickListener() {
        return (OnClickListener) onPopClickListener$delegate.getValue();
    }

    /**
     * Callback that receives the JourneyStageInfo of a chosen stage.
     */
    public interface StageSelectListener {
        void onStageSelected(JourneyStageInfo journeyStageInfo);
    }

    /**
     * Null until setListener is called; each later call replaces the stored callback.
     */
    private StageSelectListener listener;

    public final StageSelectListener getListener() {
        return listener;
    }

    public final void setListener(StageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Uses GONE, so hidden pops take no layout space.
     */
    public final void hideAllPops() {
        for (java.util.Iterator it$ = journeyStageItemPopViewList.iterator(); it$.hasNext(); ) {
            Object e$iv = it$.next();
            JourneyStageItemPopView it = (JourneyStageItemPopView) e$iv;
            it.setVisibility(View.GONE);
        }
    }

    public final void update() {
        // All pops are hidden first so that at most one is visible when update ends.
        hideAllPops();

        for (java.util.Iterator it$ = journeyStageItemViewList.iterator(); it$.hasNext(); ) {
            Object e$iv = it$.next();
            JourneyStageItemView it = (JourneyStageItemView) e$iv;

            // Each item rereads lock, stage and progress from its own info.
            it.update();
        }
        for (java.util.Iterator it$ = journeyStageItemPopViewList.iterator(); it$.hasNext(); ) {
            Object e$iv = it$.next();
            JourneyStageItemPopView it = (JourneyStageItemPopView) e$iv;
            it.update();
        }

        JourneyStageItemPopView selectItemView = null;
        // Same first-incomplete search as in the constructor, but run over the pops with the
        // current context.
        for (java.util.Iterator it$iv = journeyStageItemPopViewList.iterator(); it$iv.hasNext(); ) {
            Object item$iv = it$iv.next();
            JourneyStageItemPopView itemView = (JourneyStageItemPopView) item$iv;

            JourneyStageInfo stageInfo = itemView.getJourneyStageInfo();
            Context context = getContext();
            if ((null != stageInfo) && !stageInfo.isCompleted(context)) {
                selectItemView = itemView;
                break;
            }
        }

        // getJourneyStageInfo is non-null here, since the loop only picks a pop whose info passed
        // the null check. A pop whose hint is null or empty stays hidden.
        if ((null != selectItemView) && !TextUtils.isEmpty(selectItemView.getJourneyStageInfo().hint)) {
            selectItemView.setVisibility(VISIBLE);
        }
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
