/*
 * Feeds a RecyclerView with a fixed header row followed by paged DailyItem rows, each row showing
 * up to four painting task previews. submitList hands the PagedList to a private
 * AsyncPagedListDiffer, then compares it against a mirror copy and sends extra change notices when
 * an item differs or a task's preview file on disk has a new modification time. Adapter position 0
 * is the header, so list indexes and adapter positions are shifted by one in both directions.
 * Holders are built from the item's layout number, bound with title, subtitle, tag, count and
 * tasks, and forward clicks to the adapter's DailyItemClickListener.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.CollectTouchListener;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.model.DailyItem;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class DailyListAdapter extends PagedListAdapter<DailyItem, RecyclerView.ViewHolder> {
  /**
   * View type of the header row, matched by case -1 in onCreateViewHolder. A DailyItem whose
   * getLayout returned -1 would get a header holder and be skipped by onBindViewHolder.
   */
  private static final int ITEM_TYPE_HEADER = -1;
  /**
   * Shared by the PagedListAdapter base and the private differ. Rows match by key; contents match
   * only when equals holds and every task keeps its execute status at the same index.
   */
  private static final DiffUtil.ItemCallback<DailyItem> diffCallback =
      new DiffUtil.ItemCallback<DailyItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull DailyItem oldItem, @NonNull DailyItem newItem) {
          // Same key means the same row, even if its tasks changed.
          return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DailyItem oldItem,
                                          @NonNull DailyItem newItem) {
          // Items that are equal can still differ in task status, so the loop below compares tasks
          // pairwise. The size check runs first so that get(index) on the new list stays in range.
          if (!Intrinsics.areEqual(oldItem, newItem) ||
              oldItem.getTaskList().size() != newItem.getTaskList().size()) {
            return false;
          }
          int index = 0;
          for (Object item : oldItem.getTaskList()) {
            PaintingTaskBrief taskBriefOld = (PaintingTaskBrief) item;
            PaintingTaskBrief taskBriefNew = newItem.getTaskList().get(index++);
            if (taskBriefOld.getExecuteStatus() != taskBriefNew.getExecuteStatus()) {
              return false;
            }
          }
          return true;
        }
      };
  public static final String LOG_TAG = DailyListAdapter.class.getSimpleName();
  /**
   * The single CollectIconBinder, used by every multi-slot holder to set up the collect icon.
   */
  public static final CollectIconBinder Companion = new CollectIconBinder();
  private final Context context;
  /**
   * Mirror of the list last passed to submitList. Only submitList reads it, comparing the new list
   * index by index.
   */
  private List<DailyItem> dailyItemList;
  /**
   * Task id mapped to the last seen modification time of that task's preview file. It holds 0 when
   * no preview file was found.
   */
  private final Map<String, Long> previewFileLastUpdatedTimeMap;
  /**
   * Null until setDailyItemClickListener runs. The bind callbacks read it at click time.
   */
  private DailyItemClickListener dailyItemClickListener;

  // Differ whose notices land on adapter positions below the header.
  private final AsyncPagedListDiffer<DailyItem> differ = new AsyncPagedListDiffer<>(
      new HeaderListUpdateCallback(this), new AsyncDifferConfig.Builder<DailyItem>(diffCallback).build());

  /**
   * super(diffCallback) sets up the base adapter's own differ, but rows are read through the
   * private differ field.
   */
  public DailyListAdapter(@NonNull Context context) {
    super(diffCallback);
    this.context = context;
    dailyItemList = new ArrayList<>();
    previewFileLastUpdatedTimeMap = new LinkedHashMap<>();
  }

  /**
   * Takes a list index, not an adapter position. It can return null for a placeholder that the
   * PagedList has not loaded yet.
   */
  private DailyItem getDailyItem(int position) {
    return this.differ.getItem(position);
  }

  /**
   * Picks the first file that exists: the finished image (only when the task is Done), then the
   * preview, then the contour image. Returns null when none of them exists.
   */
  private String getPreviewPath(PaintingTaskBrief taskBrief) {
    String thumbnail = PaintingTask.Companion.getFinishedImagePath(context, taskBrief.getId());
    String preview = PaintingTask.Companion.getPreviewPath(context,
        taskBrief.getId());
    String colorful = PaintingTask.Companion.getContourImagePath(context,
        taskBrief.getId());
    // Example: a task that is not Done, with only its preview file on disk, skips the finished
    // image and returns the preview path.
    if (taskBrief.getExecuteStatus() == ExecuteStatus.Done && !TextUtils.isEmpty(thumbnail) &&
        ParseUtils.exists(thumbnail)) {
      return thumbnail;
    } else if (!TextUtils.isEmpty(preview) &&
        ParseUtils.exists(preview)) {
      return preview;
    } else if (!TextUtils.isEmpty(colorful) &&
        ParseUtils.exists(colorful)) {
      return colorful;
    }
    return null;
  }

  // One extra position for the header at the top
  @Override
  public int getItemCount() {
    // An empty list still gives 1, the header alone.
    return this.differ.getItemCount() + 1;
  }

  @Override
  public PagedList<DailyItem> getCurrentList() {
    // Returns the list held by the private differ, the one submitList feeds, so callers see the
    // same data the rows are built from.
    return this.differ.getCurrentList();
  }

  /**
   * Adapter position to list index. Example: position 3 maps to index 2, and position 0 is the
   * header.
   */
  private int getIndexInList(int position) {
    return position - 1;
  }

  /**
   * List index to adapter position, used when sending change notices. Example: index 0 maps to
   * position 1.
   */
  private int getPositionInAdapter(int position) {
    return position + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return ITEM_TYPE_HEADER;
    }
    DailyItem dailyItem = getDailyItem(getIndexInList(position));
    // A placeholder row reports 0, which onCreateViewHolder's default case turns into the type 1
    // layout.
    return dailyItem == null ? 0 : dailyItem.getLayout();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    // The header's text is set in its constructor, so there is nothing to bind here.
    if (getItemViewType(position) == ITEM_TYPE_HEADER) {
      return;
    }
    DailyItem dailyItem = getDailyItem(getIndexInList(position));
    // An unloaded placeholder is not bound, so the holder keeps whatever it showed before.
    if (dailyItem == null) {
      return;
    }
    // Guards against a holder of another class reaching a list position.
    DailyViewHolder holder = viewHolder instanceof DailyViewHolder ? (DailyViewHolder) viewHolder : null;
    if (holder == null) {
      return;
    }
    // setTag must run before setTaskItems, because the holders' collect icon binding reads the tag
    // stored by setTag through getDailyTag.
    holder.setTitle(dailyItem.getBrief());
    holder.setSubtitle(dailyItem.getDescription());
    holder.setTag(dailyItem.getTag());
    holder.setListSize(dailyItem.getItemTotal());
    holder.setTaskItems(dailyItem.getTaskList());
    // A new callback is made on every bind so it captures this row's item. It reads
    // dailyItemClickListener at click time, so a listener set after binding is still reached.
    holder.setDailyViewHolderClickListener(new DailyViewHolder.DailyViewHolderClickListener() {
      @Override
      public void onItemClick() {
        if (dailyItemClickListener != null) {
          dailyItemClickListener.onDailyItemClick(dailyItem);
        }
      }

      @Override
      public void onTaskSelected(PaintingTaskBrief taskBrief) {
        Intrinsics.checkNotNullParameter(taskBrief, "taskBrief");
        if (dailyItemClickListener != null) {
          dailyItemClickListener.onTaskClick(taskBrief, dailyItem);
        }
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // View types 1 to 4 come from DailyItem.getLayout and pick a layout with that many task slots'
    // worth of holder. Each holder keeps the listener value as it is now, for its collect icons.
    switch (viewType) {
      case 1:
        return new DailyViewHolderType1(
            ParseUtils.inflate(context, R.layout.layout_daily_list_item_type_1, parent, false,
                "from(context).inflate(R.layout.layout_daily_list_item_type_1, parent, false)"), dailyItemClickListener);
      case 2:
        return new DailyViewHolderType2(
            ParseUtils.inflate(context, R.layout.layout_daily_list_item_type_2, parent, false,
                "from(context).inflate(R.layout.layout_daily_list_item_type_2, parent, false)"), dailyItemClickListener);
      case 3:
        return new DailyViewHolderType3(
            ParseUtils.inflate(context, R.layout.layout_daily_list_item_type_3, parent, false,
                "from(context).inflate(R.layout.layout_daily_list_item_type_3, parent, false)"), dailyItemClickListener);
      case 4:
        return new DailyViewHolderType4(
            ParseUtils.inflate(context, R.layout.layout_daily_list_item_type_4, parent, false,
                "from(context).inflate(R.layout.layout_daily_list_item_type_4, parent, false)"), dailyItemClickListener);
      // The header type is returned only for position 0.
      case -1:
        return new HeaderViewHolder(
            ParseUtils.inflate(context, R.layout.layout_daily_fragment_header, parent, false,
                "from(context).inflate(R.layout.layout_daily_fragment_header, parent, false)"));
      // Layout 0 (a placeholder) and any unknown layout fall back to the single-task layout.
      default:
        return new DailyViewHolderType1(
            ParseUtils.inflate(context, R.layout.layout_daily_list_item_type_1, parent, false,
                "from(context).inflate(R.layout.layout_daily_list_item_type_1, parent, false)"), dailyItemClickListener);
    }
  }

  /**
   * Holders created before this call keep the listener they were given at creation for collect
   * icon touches. Row and task clicks read this field when they happen.
   */
  public final void setDailyItemClickListener(DailyItemClickListener dailyItemClickListener) {
    Intrinsics.checkNotNullParameter(dailyItemClickListener, "listener");
    this.dailyItemClickListener = dailyItemClickListener;
  }

  @Override
  public void submitList(@Nullable PagedList<DailyItem> pagedList) {
    Intrinsics.checkNotNullParameter(pagedList, "pagedList");
    // The paging differ gets the list first; the code below only sends extra change notices when
    // item contents or preview files changed.
    this.differ.submitList(pagedList);

    // A size change or an empty list rebuilds the mirror and refreshes every row, header included.
    if (pagedList.size() != dailyItemList.size() || pagedList.isEmpty()) {
      dailyItemList.clear();
      for (DailyItem dailyItem : pagedList) {
        dailyItemList.add(dailyItem);
      }
      notifyDataSetChanged();
    } else {
      // The ordered set holds each changed index once, even when several tasks of one row flag it.
      Set<Integer> changedSet = new LinkedHashSet<>();
      int index = 0;
      for (DailyItem dailyItem : pagedList) {
        // A different item at the same index is rebound without checking its files.
        if (!Intrinsics.areEqual(dailyItem, dailyItemList.get(index))) {
          changedSet.add(index);
        } else {
          // For an equal item, each task's preview file is checked so that a redrawn image still
          // refreshes the row. Example: cached time 900 and file time 1000 store 1000 and mark the
          // index; the next submit sees 1000 and does not mark it again.
          for (PaintingTaskBrief taskBrief : dailyItem.getTaskList()) {
            try {
              // Stays 0 when no preview file exists. File.lastModified also returns 0 for a
              // missing file.
              long fileLastModified = 0;
              String path = getPreviewPath(taskBrief);
              if (path != null) {
                fileLastModified = new File(path).lastModified();
              }

              final Long cachedFileLastUpdatedTime = previewFileLastUpdatedTimeMap.get(taskBrief.getId());
              // A null cache entry means the task has not been seen yet, so its first check always
              // marks the row changed.
              if (cachedFileLastUpdatedTime == null || cachedFileLastUpdatedTime != fileLastModified) {
                previewFileLastUpdatedTimeMap.put(taskBrief.getId(), fileLastModified);
                changedSet.add(index);
              }
            } catch (SecurityException e) {
              // The cache is not updated on this path, so the next submit reads the file again.
              Intrinsics.stringPlus("SecurityException ", e.getMessage());
              // force to refresh due to the reading file exception
              changedSet.add(index);
            }
          }
        }
        // Keeps the mirror pointing at the newest objects, even for rows that compared equal.
        dailyItemList.set(index, dailyItem);
        index++;
      }

      // Indexes are shifted past the header before notifying. Example: a change at index 2
      // notifies position 3.
      for (int i : changedSet) {
        Intrinsics.stringPlus("notifyItemChanged ", i);
        notifyItemChanged(getPositionInAdapter(i));
      }
    }
  }

  /**
   * Base holder for every row type. It binds the title, subtitle, tag label and count, and routes
   * a tap on the whole row to its DailyViewHolderClickListener.
   */
  public static class DailyViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView tvTitle;
    private final AppCompatTextView tvSubtitle;
    private final AppCompatImageView ivTagLabel;
    private final AppCompatTextView tvListSize;
    /**
     * Tag last set through setTag. Subclasses pass it to the collect icon binding.
     */
    private int dailyTag;
    private DailyViewHolderClickListener dailyViewHolderClickListener;

    public DailyViewHolder(@NonNull View itemView) {
      super(itemView);

      Intrinsics.checkNotNullParameter(itemView, "itemView");
      tvTitle = itemView.findViewById(R.id.item_title);
      tvSubtitle = itemView.findViewById(R.id.item_subtitle);
      ivTagLabel = itemView.findViewById(R.id.item_tag_label);
      tvListSize = itemView.findViewById(R.id.item_list_size);
      // The listener is looked up at tap time, so the per-bind callback set by the adapter is the
      // one called.
      itemView.setOnClickListener(v -> {
        if (getDailyViewHolderClickListener() != null) {
          getDailyViewHolderClickListener().onItemClick();
        }
      });
    }

    /**
     * Same lookup order as the adapter's version (finished image only when Done, then preview,
     * then contour), but it takes the context from itemView.
     */
    private String getPreviewPath(PaintingTaskBrief taskBrief) {
      String thumbnail = PaintingTask.Companion.getFinishedImagePath(itemView.getContext(), taskBrief.getId());
      String preview = PaintingTask.Companion.getPreviewPath(itemView.getContext(),
          taskBrief.getId());
      String colorful = PaintingTask.Companion.getContourImagePath(itemView.getContext(),
          taskBrief.getId());
      if (taskBrief.getExecuteStatus() == ExecuteStatus.Done && !TextUtils.isEmpty(thumbnail) &&
          ParseUtils.exists(thumbnail)) {
        return thumbnail;
      } else if (!TextUtils.isEmpty(preview) &&
          ParseUtils.exists(preview)) {
        return preview;
      } else if (!TextUtils.isEmpty(colorful) &&
          ParseUtils.exists(colorful)) {
        return colorful;
      }
      return null;
    }

    public final int getDailyTag() {
      return dailyTag;
    }

    public final DailyViewHolderClickListener getDailyViewHolderClickListener() {
      return dailyViewHolderClickListener;
    }

    public final void setDailyViewHolderClickListener(DailyViewHolderClickListener dailyViewHolderClickListener) {
      this.dailyViewHolderClickListener = dailyViewHolderClickListener;
    }

    private void setPreviewFromFile(String path, AppCompatImageView iv, ItemLoadingView ivLoading) {
      ivLoading.setVisibility(View.VISIBLE);
      // Memory and disk caching are both skipped, so a preview file rewritten on disk is read
      // afresh on every bind.
      Glide.with(iv.getContext()).load(path).addListener(new FileLoadingListener(ivLoading)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    private void setPreviewFromRes(int resId, AppCompatImageView iv) {
      // A resource is set directly, and the loading view's visibility is not touched.
      iv.setImageResource(resId);
    }

    private void setPreviewFromUri(String uri, AppCompatImageView iv, ItemLoadingView ivLoading) {
      // The loading view is shown until UriLoadingListener hides it. Unlike file loads, this
      // request uses Glide's default caching.
      ivLoading.setVisibility(View.VISIBLE);
      Glide.with(iv.getContext()).load(uri).addListener(new UriLoadingListener(ivLoading)).into(iv);
    }

    /**
     * Counts above 1 show the formatted daily_pics text. Counts of 1 or less clear the text and
     * hide the view.
     */
    public final void setListSize(int listSize) {
      if (listSize > 1) {
        String format = tvListSize.getResources().getString(R.string.daily_pics);
        Intrinsics.checkNotNullExpressionValue(format, "tvListSize.resources.getString(R.string.daily_pics)");
        // Example: listSize 3 fills the format's single argument with 3. The copyOf call just
        // builds a one-element varargs array.
        String txt = String.format(format, Arrays.copyOf(new Object[]{listSize}, 1));
        Intrinsics.checkNotNullExpressionValue(txt, "format(format, *args)");
        tvListSize.setText(txt);
        tvListSize.setVisibility(View.VISIBLE);
      } else {
        tvListSize.setText("");
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        tvListSize.setVisibility(View.INVISIBLE);
      }
    }

    public final void setDailyTag(int i) {
      this.dailyTag = i;
    }

    /**
     * Uses a local file when one exists. Otherwise a blind task gets a fixed drawable, and any
     * other task loads from the URI its brief gives.
     */
    public final void setPreview(PaintingTaskBrief taskBrief, AppCompatImageView iv, ItemLoadingView ivLoading) {
      Intrinsics.checkNotNullParameter(taskBrief, "taskBrief");
      Intrinsics.checkNotNullParameter(iv, "iv");
      Intrinsics.checkNotNullParameter(ivLoading, "ivLoading");
      String path = getPreviewPath(taskBrief);
      if (path != null) {
        setPreviewFromFile(path, iv, ivLoading);
      } else {
        if (taskBrief.isBlind()) {
          setPreviewFromRes(R.drawable.img_blind_preview, iv);
        } else {
          setPreviewFromUri(taskBrief.getPreview(false, true), iv, ivLoading);
        }
      }
    }

    public final void setSubtitle(String text) {
      Intrinsics.checkNotNullParameter(text, "subtitle");
      tvSubtitle.setText(text);
    }

    /**
     * Tag 1 gives bonus, 2 new, 3 vip and 4 popular, each with a label image and a title color.
     * Other tags leave both as they were.
     */
    public final void setTag(int tag) {
      int tagColor = 0;
      int imgRes;
      if (tag == 1) {
        imgRes = R.drawable.daily_tag_bonus;
      } else if (tag == 2) {
        imgRes = R.drawable.daily_tag_new;
      } else if (tag == 3) {
        imgRes = R.drawable.daily_tag_vip;
      } else
        imgRes = tag != 4 ? 0 : R.drawable.daily_tag_popular;
      // 0 marks a tag with no mapped image.
      if (imgRes != 0) {
        ivTagLabel.setImageResource(imgRes);
      }

      if (tag == 1) {
        tagColor = R.color.daily_bonus_title_text_color;
      } else if (tag == 2) {
        tagColor = R.color.daily_new_title_text_color;
      } else if (tag == 3) {
        tagColor = R.color.daily_vip_title_text_color;
      } else {
        tagColor = tag != 4 ? 0 : R.color.daily_popular_title_text_color;
      }
      if (tagColor != 0) {
        tvTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), tagColor));
      }

      // Stored last, so it holds the tag even when no image or color was mapped.
      dailyTag = tag;
    }

    public final void setTitle(String text) {
      Intrinsics.checkNotNullParameter(text, "title");
      tvTitle.setText(text);
    }

    /**
     * Records one view event per task id on each bind. Subclasses call this first and then fill
     * their own slots.
     */
    public void setTaskItems(List<PaintingTaskBrief> taskBriefs) {
      Intrinsics.checkNotNullParameter(taskBriefs, "taskBriefs");
      for (PaintingTaskBrief taskBrief : taskBriefs) {
        EventTracker.Companion.countView("LibraryExplore_Image_onCreate", taskBrief.getId());
      }
    }

    /**
     * Set by the adapter on each bind. onTaskSelected carries the task whose preview was tapped,
     * and onItemClick fires for a tap on the row.
     */
    public static interface DailyViewHolderClickListener {
      public void onTaskSelected(PaintingTaskBrief taskBrief);
      public void onItemClick();
    }
  }

  /**
   * Callbacks to the screen hosting the list. onTaskClick and onDailyItemClick are called from
   * bound rows. The other two are not called in this file; the listener is handed to
   * CollectTouchListener along with the task.
   */
  public static interface DailyItemClickListener {

    void onDragPosition(float pointX, float pointY);

    void onCollectChanged(PaintingTaskBrief taskBrief, boolean isRemove);

    void onTaskClick(PaintingTaskBrief taskBrief, DailyItem dailyItem);

    void onDailyItemClick(DailyItem dailyItem);

  }

  /**
   * Sets up the collect icon of one task slot. Its only instance is Companion.
   */
  public static final class CollectIconBinder {
    private CollectIconBinder() {

    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindCollectIcon(AppCompatImageView ivCollect, PaintingTaskBrief data, DailyItemClickListener dailyItemClickListener, int dailyTag) {
      Intrinsics.checkNotNullParameter(ivCollect, "ivCollect");
      Intrinsics.checkNotNullParameter(data, "item");
      // A finished task hides the icon and returns before any touch listener is set.
      if (data.getExecuteStatus() == ExecuteStatus.Done) {
        ivCollect.setVisibility(View.GONE);
        return;
      }

      ivCollect.setVisibility(View.VISIBLE);
      // isCollect of 0 shows the inactive icon, and any other value shows the active one.
      if (data.isCollect() == 0) {
        ivCollect.setImageResource(R.drawable.ic_collect_inactivated);
      } else {
        ivCollect.setImageResource(R.drawable.ic_collect_activated);
      }
      ivCollect.setVisibility(View.VISIBLE);
      // The touch listener gets the task, the callbacks and the row's tag.
      ivCollect.setOnTouchListener(new CollectTouchListener(ivCollect, data, dailyItemClickListener, dailyTag));
    }
  }

  /**
   * Holder for the single-task layout. Only the first task in the list is shown.
   */
  public static final class DailyViewHolderType1 extends DailyViewHolder {
    private final CardView cvItem1;
    private final ItemLoadingView ivLoading1;
    private final AppCompatImageView ivItem1Preview;
    private final AppCompatImageView ivItem1FinishLabel;
    private final AppCompatImageView ivCollect1;
    private final DailyItemClickListener listener;

    public DailyViewHolderType1(@NonNull View itemView, DailyItemClickListener dailyItemClickListener) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Child views are looked up inside each card, because every card reuses the same child ids.
      View findViewById = itemView.findViewById(R.id.cv_task_1);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.cv_task_1)");
      cvItem1 = (CardView) findViewById;
      View findViewById2 = cvItem1.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "cvItem1.findViewById(R.id.animation_view)");
      ivLoading1 = (ItemLoadingView) findViewById2;
      View findViewById3 = cvItem1.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "cvItem1.findViewById(R.id.iv_task_preview)");
      ivItem1Preview = (AppCompatImageView) findViewById3;
      View findViewById4 = cvItem1.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "cvItem1.findViewById(R.id.iv_finished_label)");
      ivItem1FinishLabel = (AppCompatImageView) findViewById4;
      View findViewById5 = cvItem1.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "cvItem1.findViewById(R.id.iv_collect)");
      ivCollect1 = (AppCompatImageView) findViewById5;
      // The value passed at creation. It is used only for collect icon binding.
      listener = dailyItemClickListener;
    }

    /**
     * An empty list binds nothing beyond the base fields. Tasks after the first are ignored.
     */
    @Override
    public void setTaskItems(List<PaintingTaskBrief> taskBriefs) {
      Intrinsics.checkNotNullParameter(taskBriefs, "taskBriefs");
      super.setTaskItems(taskBriefs);
      if (!taskBriefs.isEmpty()) {
        PaintingTaskBrief taskBrief = taskBriefs.get(0);
        setPreview(taskBrief, ivItem1Preview, ivLoading1);
        // Each tap reports the task captured at this bind.
        ivItem1Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        // The finished label shows only for Done tasks. Other statuses remove it from the layout.
        ivItem1FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect1, taskBriefs.get(0), listener, getDailyTag());
      }
    }
  }

  /**
   * Holder for a layout with three task cards. Each card is filled from the task at the same
   * index.
   */
  public static final class DailyViewHolderType2 extends DailyViewHolder {
    private final CardView cvItem1;
    private final ItemLoadingView ivLoading1;
    private final AppCompatImageView ivItem1Preview;
    private final AppCompatImageView ivItem1FinishLabel;
    private final AppCompatImageView ivCollect1;
    private final CardView cvItem2;
    private final ItemLoadingView ivLoading2;
    private final AppCompatImageView ivItem2Preview;
    private final AppCompatImageView ivItem2FinishLabel;
    private final AppCompatImageView ivCollect2;
    private final CardView cvItem3;
    private final ItemLoadingView ivLoading3;
    private final AppCompatImageView ivItem3Preview;
    private final AppCompatImageView ivItem3FinishLabel;
    private final AppCompatImageView ivCollect3;
    private final DailyItemClickListener listener;

    public DailyViewHolderType2(@NonNull View itemView, DailyItemClickListener dailyItemClickListener) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Each card's children are found within that card, since all three cards share child ids.
      View findViewById = itemView.findViewById(R.id.cv_task_1);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.cv_task_1)");
      cvItem1 = (CardView) findViewById;
      View findViewById2 = cvItem1.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "cvItem1.findViewById(R.id.animation_view)");
      ivLoading1 = (ItemLoadingView) findViewById2;
      View findViewById3 = cvItem1.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "cvItem1.findViewById(R.id.iv_task_preview)");
      ivItem1Preview = (AppCompatImageView) findViewById3;
      View findViewById4 = cvItem1.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "cvItem1.findViewById(R.id.iv_finished_label)");
      ivItem1FinishLabel = (AppCompatImageView) findViewById4;
      View findViewById5 = cvItem1.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "cvItem1.findViewById(R.id.iv_collect)");
      ivCollect1 = (AppCompatImageView) findViewById5;
      View findViewById6 = itemView.findViewById(R.id.cv_task_2);
      Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.cv_task_2)");
      cvItem2 = (CardView) findViewById6;
      View findViewById7 = cvItem2.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById7, "cvItem2.findViewById(R.id.animation_view)");
      ivLoading2 = (ItemLoadingView) findViewById7;
      View findViewById8 = cvItem2.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById8, "cvItem2.findViewById(R.id.iv_task_preview)");
      ivItem2Preview = (AppCompatImageView) findViewById8;
      View findViewById9 = cvItem2.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById9, "cvItem2.findViewById(R.id.iv_finished_label)");
      ivItem2FinishLabel = (AppCompatImageView) findViewById9;
      View findViewById10 = cvItem2.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById10, "cvItem2.findViewById(R.id.iv_collect)");
      ivCollect2 = (AppCompatImageView) findViewById10;
      View findViewById11 = itemView.findViewById(R.id.cv_task_3);
      Intrinsics.checkNotNullExpressionValue(findViewById11, "itemView.findViewById(R.id.cv_task_3)");
      cvItem3 = (CardView) findViewById11;
      View findViewById12 = cvItem3.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById12, "cvItem3.findViewById(R.id.animation_view)");
      ivLoading3 = (ItemLoadingView) findViewById12;
      View findViewById13 = cvItem3.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById13, "cvItem3.findViewById(R.id.iv_task_preview)");
      ivItem3Preview = (AppCompatImageView) findViewById13;
      View findViewById14 = cvItem3.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById14, "cvItem3.findViewById(R.id.iv_finished_label)");
      ivItem3FinishLabel = (AppCompatImageView) findViewById14;
      View findViewById15 = cvItem3.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById15, "cvItem3.findViewById(R.id.iv_collect)");
      ivCollect3 = (AppCompatImageView) findViewById15;
      listener = dailyItemClickListener;
    }

    /**
     * Slot N is filled only when the list has more than N-1 tasks. Slots past the list's size are
     * not touched, and tasks beyond the third are ignored.
     */
    @Override
    public void setTaskItems(List<PaintingTaskBrief> taskBriefs) {
      Intrinsics.checkNotNullParameter(taskBriefs, "taskBriefs");
      super.setTaskItems(taskBriefs);
      if (!taskBriefs.isEmpty()) {
        PaintingTaskBrief taskBrief = taskBriefs.get(0);
        setPreview(taskBrief, ivItem1Preview, ivLoading1);
        ivItem1Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem1FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect1, taskBriefs.get(0), listener, getDailyTag());
      }
      // The second card needs at least two tasks.
      if (taskBriefs.size() > 1) {
        PaintingTaskBrief taskBrief = taskBriefs.get(1);
        setPreview(taskBrief, ivItem2Preview, ivLoading2);
        ivItem2Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem2FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect2, taskBriefs.get(1), listener, getDailyTag());
      }
      // The third card needs at least three tasks.
      if (taskBriefs.size() > 2) {
        PaintingTaskBrief taskBrief = taskBriefs.get(2);
        setPreview(taskBrief, ivItem3Preview, ivLoading3);
        ivItem3Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem3FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect3, taskBriefs.get(2), listener, getDailyTag());
      }
    }
  }

  /**
   * Three-card holder built like type 2 but for the type 3 layout.
   */
  public static final class DailyViewHolderType3 extends DailyViewHolder {
    private final CardView cvItem1;
    private final ItemLoadingView ivLoading1;
    private final AppCompatImageView ivItem1Preview;
    private final AppCompatImageView ivItem1FinishLabel;
    private final AppCompatImageView ivCollect1;
    private final CardView cvItem2;
    private final ItemLoadingView ivLoading2;
    private final AppCompatImageView ivItem2Preview;
    private final AppCompatImageView ivItem2FinishLabel;
    private final AppCompatImageView ivCollect2;
    private final CardView cvItem3;
    private final ItemLoadingView ivLoading3;
    private final AppCompatImageView ivItem3Preview;
    private final AppCompatImageView ivItem3FinishLabel;
    private final AppCompatImageView ivCollect3;
    private final DailyItemClickListener listener;

    public DailyViewHolderType3(@NonNull View itemView, DailyItemClickListener dailyItemClickListener) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Lookups are scoped to each card because the cards share child ids.
      View findViewById = itemView.findViewById(R.id.cv_task_1);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.cv_task_1)");
      cvItem1 = (CardView) findViewById;
      View findViewById2 = cvItem1.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "cvItem1.findViewById(R.id.animation_view)");
      ivLoading1 = (ItemLoadingView) findViewById2;
      View findViewById3 = cvItem1.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "cvItem1.findViewById(R.id.iv_task_preview)");
      ivItem1Preview = (AppCompatImageView) findViewById3;
      View findViewById4 = cvItem1.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "cvItem1.findViewById(R.id.iv_finished_label)");
      ivItem1FinishLabel = (AppCompatImageView) findViewById4;
      View findViewById5 = cvItem1.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "cvItem1.findViewById(R.id.iv_collect)");
      ivCollect1 = (AppCompatImageView) findViewById5;
      View findViewById6 = itemView.findViewById(R.id.cv_task_2);
      Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.cv_task_2)");
      cvItem2 = (CardView) findViewById6;
      View findViewById7 = cvItem2.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById7, "cvItem2.findViewById(R.id.animation_view)");
      ivLoading2 = (ItemLoadingView) findViewById7;
      View findViewById8 = cvItem2.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById8, "cvItem2.findViewById(R.id.iv_task_preview)");
      ivItem2Preview = (AppCompatImageView) findViewById8;
      View findViewById9 = cvItem2.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById9, "cvItem2.findViewById(R.id.iv_finished_label)");
      ivItem2FinishLabel = (AppCompatImageView) findViewById9;
      View findViewById10 = cvItem2.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById10, "cvItem2.findViewById(R.id.iv_collect)");
      ivCollect2 = (AppCompatImageView) findViewById10;
      View findViewById11 = itemView.findViewById(R.id.cv_task_3);
      Intrinsics.checkNotNullExpressionValue(findViewById11, "itemView.findViewById(R.id.cv_task_3)");
      cvItem3 = (CardView) findViewById11;
      View findViewById12 = cvItem3.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById12, "cvItem3.findViewById(R.id.animation_view)");
      ivLoading3 = (ItemLoadingView) findViewById12;
      View findViewById13 = cvItem3.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById13, "cvItem3.findViewById(R.id.iv_task_preview)");
      ivItem3Preview = (AppCompatImageView) findViewById13;
      View findViewById14 = cvItem3.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById14, "cvItem3.findViewById(R.id.iv_finished_label)");
      ivItem3FinishLabel = (AppCompatImageView) findViewById14;
      View findViewById15 = cvItem3.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById15, "cvItem3.findViewById(R.id.iv_collect)");
      ivCollect3 = (AppCompatImageView) findViewById15;
      listener = dailyItemClickListener;
    }

    /**
     * Binds up to three tasks in order. Extra tasks are ignored and unused cards are not touched.
     */
    @Override
    public void setTaskItems(List<PaintingTaskBrief> taskBriefs) {
      Intrinsics.checkNotNullParameter(taskBriefs, "taskBriefs");
      super.setTaskItems(taskBriefs);
      if (!taskBriefs.isEmpty()) {
        PaintingTaskBrief taskBrief = taskBriefs.get(0);
        setPreview(taskBrief, ivItem1Preview, ivLoading1);
        ivItem1Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem1FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect1, taskBriefs.get(0), listener, getDailyTag());
      }
      if (taskBriefs.size() > 1) {
        PaintingTaskBrief taskBrief = taskBriefs.get(1);
        setPreview(taskBrief, ivItem2Preview, ivLoading2);
        ivItem2Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem2FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect2, taskBriefs.get(1), listener, getDailyTag());
      }
      if (taskBriefs.size() > 2) {
        PaintingTaskBrief taskBrief = taskBriefs.get(2);
        setPreview(taskBrief, ivItem3Preview, ivLoading3);
        ivItem3Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem3FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect3, taskBriefs.get(2), listener, getDailyTag());
      }
    }
  }

  /**
   * Holder for the four-card layout, filled by task index.
   */
  public static final class DailyViewHolderType4 extends DailyViewHolder {
    private final CardView cvItem1;
    private final ItemLoadingView ivLoading1;
    private final AppCompatImageView ivItem1Preview;
    private final AppCompatImageView ivItem1FinishLabel;
    private final AppCompatImageView ivCollect1;
    private final CardView cvItem2;
    private final ItemLoadingView ivLoading2;
    private final AppCompatImageView ivItem2Preview;
    private final AppCompatImageView ivItem2FinishLabel;
    private final AppCompatImageView ivCollect2;
    private final CardView cvItem3;
    private final ItemLoadingView ivLoading3;
    private final AppCompatImageView ivItem3Preview;
    private final AppCompatImageView ivItem3FinishLabel;
    private final AppCompatImageView ivCollect3;
    private final CardView cvItem4;
    private final ItemLoadingView ivLoading4;
    private final AppCompatImageView ivItem4Preview;
    private final AppCompatImageView ivItem4FinishLabel;
    private final AppCompatImageView ivCollect4;
    private final DailyItemClickListener listener;

    public DailyViewHolderType4(@NonNull View itemView, DailyItemClickListener dailyItemClickListener) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Each card's preview, loader, label and collect icon are found inside that card, since the
      // ids repeat.
      View findViewById = itemView.findViewById(R.id.cv_task_1);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.cv_task_1)");
      cvItem1 = (CardView) findViewById;
      View findViewById2 = cvItem1.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "cvItem1.findViewById(R.id.animation_view)");
      ivLoading1 = (ItemLoadingView) findViewById2;
      View findViewById3 = cvItem1.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "cvItem1.findViewById(R.id.iv_task_preview)");
      ivItem1Preview = (AppCompatImageView) findViewById3;
      View findViewById4 = cvItem1.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "cvItem1.findViewById(R.id.iv_finished_label)");
      ivItem1FinishLabel = (AppCompatImageView) findViewById4;
      View findViewById5 = cvItem1.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "cvItem1.findViewById(R.id.iv_collect)");
      ivCollect1 = (AppCompatImageView) findViewById5;
      View findViewById6 = itemView.findViewById(R.id.cv_task_2);
      Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.cv_task_2)");
      cvItem2 = (CardView) findViewById6;
      View findViewById7 = cvItem2.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById7, "cvItem2.findViewById(R.id.animation_view)");
      ivLoading2 = (ItemLoadingView) findViewById7;
      View findViewById8 = cvItem2.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById8, "cvItem2.findViewById(R.id.iv_task_preview)");
      ivItem2Preview = (AppCompatImageView) findViewById8;
      View findViewById9 = cvItem2.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById9, "cvItem2.findViewById(R.id.iv_finished_label)");
      ivItem2FinishLabel = (AppCompatImageView) findViewById9;
      View findViewById10 = cvItem2.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById10, "cvItem2.findViewById(R.id.iv_collect)");
      ivCollect2 = (AppCompatImageView) findViewById10;
      View findViewById11 = itemView.findViewById(R.id.cv_task_3);
      Intrinsics.checkNotNullExpressionValue(findViewById11, "itemView.findViewById(R.id.cv_task_3)");
      cvItem3 = (CardView) findViewById11;
      View findViewById12 = cvItem3.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById12, "cvItem3.findViewById(R.id.animation_view)");
      ivLoading3 = (ItemLoadingView) findViewById12;
      View findViewById13 = cvItem3.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById13, "cvItem3.findViewById(R.id.iv_task_preview)");
      ivItem3Preview = (AppCompatImageView) findViewById13;
      View findViewById14 = cvItem3.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById14, "cvItem3.findViewById(R.id.iv_finished_label)");
      ivItem3FinishLabel = (AppCompatImageView) findViewById14;
      View findViewById15 = cvItem3.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById15, "cvItem3.findViewById(R.id.iv_collect)");
      ivCollect3 = (AppCompatImageView) findViewById15;
      View findViewById16 = itemView.findViewById(R.id.cv_task_4);
      Intrinsics.checkNotNullExpressionValue(findViewById16, "itemView.findViewById(R.id.cv_task_4)");
      cvItem4 = (CardView) findViewById16;
      View findViewById17 = cvItem4.findViewById(R.id.animation_view);
      Intrinsics.checkNotNullExpressionValue(findViewById17, "cvItem4.findViewById(R.id.animation_view)");
      ivLoading4 = (ItemLoadingView) findViewById17;
      View findViewById18 = cvItem4.findViewById(R.id.iv_task_preview);
      Intrinsics.checkNotNullExpressionValue(findViewById18, "cvItem4.findViewById(R.id.iv_task_preview)");
      ivItem4Preview = (AppCompatImageView) findViewById18;
      View findViewById19 = cvItem4.findViewById(R.id.iv_finished_label);
      Intrinsics.checkNotNullExpressionValue(findViewById19, "cvItem4.findViewById(R.id.iv_finished_label)");
      ivItem4FinishLabel = (AppCompatImageView) findViewById19;
      View findViewById20 = cvItem4.findViewById(R.id.iv_collect);
      Intrinsics.checkNotNullExpressionValue(findViewById20, "cvItem4.findViewById(R.id.iv_collect)");
      ivCollect4 = (AppCompatImageView) findViewById20;
      listener = dailyItemClickListener;
    }

    /**
     * Binds up to four tasks in order. Cards beyond the list's size are left as they were.
     */
    @Override
    public void setTaskItems(List<PaintingTaskBrief> taskBriefs) {
      Intrinsics.checkNotNullParameter(taskBriefs, "taskBriefs");

      super.setTaskItems(taskBriefs);
      if (!taskBriefs.isEmpty()) {
        PaintingTaskBrief taskBrief = taskBriefs.get(0);
        setPreview(taskBrief, ivItem1Preview, ivLoading1);
        ivItem1Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem1FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect1, taskBriefs.get(0), listener, getDailyTag());
      }
      if (taskBriefs.size() > 1) {
        PaintingTaskBrief taskBrief = taskBriefs.get(1);
        setPreview(taskBrief, ivItem2Preview, ivLoading2);
        ivItem2Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem2FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect2, taskBriefs.get(1), listener, getDailyTag());
      }
      if (taskBriefs.size() > 2) {
        PaintingTaskBrief taskBrief = taskBriefs.get(2);
        setPreview(taskBrief, ivItem3Preview, ivLoading3);
        ivItem3Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem3FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect3, taskBriefs.get(2), listener, getDailyTag());
      }
      // The fourth card needs at least four tasks.
      if (taskBriefs.size() > 3) {
        PaintingTaskBrief taskBrief = taskBriefs.get(3);
        setPreview(taskBrief, ivItem4Preview, ivLoading4);
        ivItem4Preview.setOnClickListener(v -> {
          if (getDailyViewHolderClickListener() != null) {
            getDailyViewHolderClickListener().onTaskSelected(taskBrief);
          }
        });
        ivItem4FinishLabel.setVisibility(taskBrief.getExecuteStatus() == ExecuteStatus.Done ? View.VISIBLE : View.GONE);
        DailyListAdapter.Companion.bindCollectIcon(ivCollect4, taskBriefs.get(3), listener, getDailyTag());
      }
    }
  }

  /**
   * Header row holding the title and today's date. The adapter never binds it, so its text comes
   * only from this constructor.
   */
  public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView tvTitle;
    private final AppCompatTextView tvDate;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View findViewById = itemView.findViewById(R.id.tv_daily_title);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_daily_title)");
      tvTitle = (AppCompatTextView) findViewById;
      View findViewById2 = itemView.findViewById(R.id.tv_today_date);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_today_date)");
      tvDate = (AppCompatTextView) findViewById2;
      // Set once at creation. A header reused later keeps the date text from that moment.
      tvDate.setText(getTodayDate());
      AppConstants appConstants = AppConstants.INSTANCE;
      AppConstants appConstants2 = AppConstants.INSTANCE;
    }

    /**
     * Formats the current time as full weekday name, unpadded day number and full month name, in
     * US English.
     */
    private String getTodayDate() {
      SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM", java.util.Locale.US);
      // Uses UTC, so near midnight the day shown can differ from the device's local day.
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date today = Calendar.getInstance().getTime();
      Intrinsics.checkNotNullExpressionValue(today, "getInstance().time");

      String todayDate = dateFormat.format(today);
      Intrinsics.checkNotNullExpressionValue(todayDate, "dateFormat.format(today)");
      return todayDate;
    }
  }
}
