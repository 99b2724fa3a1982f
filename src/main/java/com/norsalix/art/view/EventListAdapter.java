/*
 * Shows event cards in a paged list under one fixed header row at adapter position 0. Paged data
 * lives in an AsyncPagedListDiffer, so adapter positions and list indices differ by one:
 * getIndexInList subtracts the header and getPositionInAdapter adds it back. submitList passes
 * each list to the differ and also keeps a shadow copy in eventItemList. When the new list has the
 * same nonzero size, only rows whose items changed are refreshed; otherwise the whole adapter is
 * refreshed. Binding fills an EventViewHolder with the item's texts, cover image, click link and
 * button text, and logs a card event.
 */
package com.norsalix.art.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.LinkUtils;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.ToastHolder;
import com.norsalix.art.model.EventItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class EventListAdapter extends PagedListAdapter<EventItem, RecyclerView.ViewHolder> {
  /**
   * View type for event cards; any position other than 0 gets this type.
   */
  private static final int ITEM_TYPE_BODY = 0;

  /**
   * View type for the header row; onCreateViewHolder and onBindViewHolder both test for this
   * value.
   */
  private static final int ITEM_TYPE_HEADER = -1;

  private static final String LOG_TAG = "EventListAdapter";

  public static final EventListCompanion Companion = new EventListCompanion(null);

  /**
   * Two items count as the same entry when their keys are equal, and as unchanged only when the
   * whole items are equal.
   */
  private static final DiffUtil.ItemCallback<EventItem> diffCallback = new DiffUtil.ItemCallback<EventItem>() {
    @Override
    public boolean areContentsTheSame(EventItem oldItem, EventItem newItem) {
      Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      Intrinsics.checkNotNullParameter(newItem, "newItem");
      return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(EventItem oldItem, EventItem newItem) {
      Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      Intrinsics.checkNotNullParameter(newItem, "newItem");
      return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
    }
  };

  private final Context context;

  /**
   * Copy of the last submitted list, kept so submitList can compare the next list with it index by
   * index.
   */
  private List<EventItem> eventItemList;

  // Differ whose notices land on adapter positions below the header.
  private final AsyncPagedListDiffer<EventItem> differ = new AsyncPagedListDiffer<>(
      new HeaderListUpdateCallback(this), new AsyncDifferConfig.Builder<EventItem>(diffCallback).build());

  public EventListAdapter(Context context) {
    super(diffCallback);
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
    this.eventItemList = new ArrayList();
  }

  /**
   * Takes a list index, not an adapter position. For a PagedList the differ returns null for a
   * placeholder that is not loaded yet, which is why binding checks for null.
   */
  private final EventItem getEventItem(int i) {
    return this.differ.getItem(i);
  }

  // one extra row for the header at position 0
  @Override
  public int getItemCount() {
    return this.differ.getItemCount() + 1;
  }

  @Override
  public PagedList<EventItem> getCurrentList() {
    return this.differ.getCurrentList();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    EventViewHolder eventViewHolder;
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    // The header row has no per-item data to bind.
    if (getItemViewType(i) == -1) {
      return;
    }
    // Shifts past the header, so adapter position 3 reads list index 2.
    EventItem eventItem = getEventItem(getIndexInList(i));
    if (eventItem == null) {
      return;
    }
    if (viewHolder instanceof EventViewHolder) {
      eventViewHolder = (EventViewHolder) viewHolder;
    } else {
      eventViewHolder = null;
    }
    if (eventViewHolder == null) {
      return;
    }
    eventViewHolder.setTitle(eventItem.getBrief());
    eventViewHolder.setSubtitle(eventItem.getDescription());
    eventViewHolder.setCover(eventItem.getImg());
    eventViewHolder.setLink(this.context, eventItem.getLink(), eventItem.getKey());
    eventViewHolder.setButtonText(eventItem.getButton_text());
    // One event is logged per bind, so a card that scrolls out and back into view logs again.
    EventTracker.Companion companion = EventTracker.Companion;
    Bundle bundle = new Bundle();
    bundle.putString("cardName", eventItem.getKey());
    companion.logEvent("Event_Card_onCreate", bundle);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The header layout is inflated only for the header type; every other type gets a card holder.
    if (i == -1) {
      Context context = this.context;
      return new HeaderViewHolder(context, ParseUtils.inflate(context, R.layout.layout_event_fragment_header, parent, false, "from(context).inflate(R.layout.layout_event_fragment_header, parent, false)"));
    }
    Context context2 = this.context;
    return new EventViewHolder(context2, ParseUtils.inflate(context2, R.layout.layout_event_list_item, parent, false, "from(context).inflate(R.layout.layout_event_list_item, parent, false)"));
  }

  @Override
  public void submitList(PagedList<EventItem> pagedList) {
    Intrinsics.checkNotNullParameter(pagedList, "pagedList");
    // The differ gets the list first, and the shadow copy is then compared and updated below.
    this.differ.submitList(pagedList);
    // Example: the old copy holds 5 items and the new list holds 5 items with only index 2
    // changed, so index 2 is collected and notifyItemChanged(3) runs. An empty list, or a size
    // change, goes to the full refresh below.
    if (pagedList.size() == this.eventItemList.size() && !pagedList.isEmpty()) {
      LinkedHashSet linkedHashSet = new LinkedHashSet();
      int i = 0;
      for (Object obj : pagedList) {
        int i2 = i + 1;
        // Guards the counter against int overflow before it is used as an index.
        if (i < 0) {
          CollectionsKt.throwIndexOverflow();
          throw null;
        }
        EventItem eventItem = (EventItem) obj;
        if (!Intrinsics.areEqual(eventItem, this.eventItemList.get(i))) {
          linkedHashSet.add(Integer.valueOf(i));
        }
        List<EventItem> list = this.eventItemList;
        Intrinsics.checkNotNullExpressionValue(eventItem, "eventItem");
        // The copy is overwritten in place as the loop goes, so the next submit compares against
        // this list.
        list.set(i, eventItem);
        i = i2;
      }
      Iterator it = linkedHashSet.iterator();
      while (it.hasNext()) {
        int intValue = ((Number) it.next()).intValue();
        Intrinsics.stringPlus("notifyItemChanged ", Integer.valueOf(intValue));
        // Converts the list index back to an adapter position so the header row is not hit by
        // mistake.
        notifyItemChanged(getPositionInAdapter(intValue));
      }
      return;
    }
    // A size change or an empty list rebuilds the copy from scratch and redraws every row.
    this.eventItemList.clear();
    for (EventItem eventItem2 : pagedList) {
      List<EventItem> list2 = this.eventItemList;
      Intrinsics.checkNotNullExpressionValue(eventItem2, "eventItem");
      list2.add(eventItem2);
    }
    notifyDataSetChanged();
  }

  private final int getIndexInList(int i) {
    return i - 1;
  }

  private final int getPositionInAdapter(int i) {
    return i + 1;
  }

  @Override
  public int getItemViewType(int i) {
    // Only position 0 is the header; every other position, whatever its index, is a card.
    if (i == 0) {
      return ITEM_TYPE_HEADER;
    }
    return ITEM_TYPE_BODY;
  }

  public static final class EventListCompanion {
    public EventListCompanion(DefaultConstructorMarker marker) {
    }
  }

  /**
   * Looks up its four views by framework ids, and each must be the AppCompat type it is cast to or
   * the constructor throws.
   */
  public static class EventViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatImageView ivCover;

    private final AppCompatTextView tvGetNow;

    private final AppCompatTextView tvSubtitle;

    private final AppCompatTextView tvTitle;

    public EventViewHolder(Context context, View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View findViewById = itemView.findViewById(android.R.id.title);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(android.R.id.title)");
      this.tvTitle = (AppCompatTextView) findViewById;
      View findViewById2 = itemView.findViewById(android.R.id.text1);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(android.R.id.text1)");
      this.tvSubtitle = (AppCompatTextView) findViewById2;
      View findViewById3 = itemView.findViewById(android.R.id.icon);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(android.R.id.icon)");
      this.ivCover = (AppCompatImageView) findViewById3;
      View findViewById4 = itemView.findViewById(android.R.id.button1);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(android.R.id.button1)");
      this.tvGetNow = (AppCompatTextView) findViewById4;
    }

    public final void setButtonText(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      this.tvGetNow.setText(text);
    }

    public final void setCover(String url) {
      Intrinsics.checkNotNullParameter(url, "url");
      EventViewHolder holder = this;
      // Posts the load to the image view's message queue, so the load reads the view's size only
      // after the queued layout pass.
      this.ivCover.post(() -> loadCover(holder, url));
    }

    // runs after layout so the view's size is known
    private static final void loadCover(EventViewHolder holder, String str) {
      // Glide resizes the image to the view's current width and height and puts it into the same
      // view.
      Intrinsics.checkNotNullParameter(holder, "this$0");
      Intrinsics.checkNotNullParameter(str, "$url");
      ((RequestBuilder) Glide.with(holder.ivCover.getContext()).load(str).override(holder.ivCover.getWidth(), holder.ivCover.getHeight())).into(holder.ivCover);
    }

    public final void setLink(Context context, String url, String key) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(key, "key");
      // Replaces any earlier listener, so a recycled holder opens only the link of the item it was
      // last bound to.
      this.itemView.setOnClickListener(view -> openLink(context, url, key, view));
    }

    private static final void openLink(Context context, String str, String str2, View view) {
      Intrinsics.checkNotNullParameter(context, "$context");
      Intrinsics.checkNotNullParameter(str, "$url");
      Intrinsics.checkNotNullParameter(str2, "$key");
      try {
        // With the Facebook app installed, a permalink URL opens through openInFacebook, a URL
        // containing the fixed page id opens the page scheme, and any other URL is wrapped as the
        // href of a facewebmodal link. Without the app, the URL opens unchanged.
        if (LinkUtils.isAppInstalled(context, "com.facebook.katana")) {
          if (kotlin.text.StringsKt.contains(str, "permalink", false)) {
            LinkUtils.openInFacebook(context, str);
          } else if (kotlin.text.StringsKt.contains(str, "100000000000001", false)) {
            LinkUtils.openUrl(context, "fb://page/100000000000001");
          } else {
            LinkUtils.openUrl(context, Intrinsics.stringPlus("fb://facewebmodal/f?href=", str));
          }
        } else {
          LinkUtils.openUrl(context, str);
        }
      } catch (ActivityNotFoundException e) {
        ToastHolder.toastMaker.makeText(context, R.string.toast_message_no_browser, 0).show();
      }
      // The click is logged after the try, so it is recorded whether the link opened or the toast
      // was shown.
      ParseUtils.logCardEvent("cardName", str2, EventTracker.Companion, "Event_Card_onClick");
    }

    public final void setSubtitle(String subtitle) {
      Intrinsics.checkNotNullParameter(subtitle, "subtitle");
      this.tvSubtitle.setText(subtitle);
    }

    public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "title");
      this.tvTitle.setText(title);
    }
  }

  /**
   * Looks up the header title view as a text view.
   */
  public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(Context context, View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      View findViewById = itemView.findViewById(R.id.tv_event_title);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_event_title)");
      AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById;
      AppConstants appConstants = AppConstants.instance;
      AppConstants appConstantsAgain = AppConstants.instance;
    }
  }
}
