/*
 * Shows a daily grid of painting tasks, skipping tasks dated after today and inserting null
 * padding entries whenever the month changes between consecutive input tasks. setPaintingTaskList
 * rebuilds transformedTaskList, and getItemCount, getItem and getItemViewType all read from that
 * rebuilt list. The view type then picks one of three holders: a highlighted card when the first
 * entry is dated today, a dated cell, or a hidden cell for padding. Dated cells that show a month
 * label add their position to one set that every DailyItemHolder created here shares.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ModuleDailyTaskListAdapter extends PaintingTaskListAdapter {

	/**
	 * View types returned by getItemViewType and switched on in onCreateViewHolder; any other
	 * value falls to the empty-cell branch.
	 */
	private static final int ITEM_TYPE_EMPTY = 0;
	private static final int ITEM_TYPE_TODAY = 1;
	private static final int ITEM_TYPE_NORMAL = 2;

	private final Context context;
	private final int spanCount;
	/**
	 * Tasks dated today or earlier, in input order, with null entries inserted as row padding;
	 * positions index this list, not the base adapter's list.
	 */
	private final List<PaintingTaskBrief> transformedTaskList;

	public ModuleDailyTaskListAdapter(@NonNull Context context, int spanCount) {
		super(context, false, false, false, false, true, 0, false, 0, false, null, false, false, false, null, true);
		this.context = context;
		this.spanCount = spanCount;
		transformedTaskList = new ArrayList<>();
		// Created once here and handed by reference to every DailyItemHolder, so all cells record
		// month-label positions in the same set.
		recordMonthPosition = new LinkedHashSet<>();
	}

	/**
	 * Parses the first entry's year, month and day strings and returns false on an empty list or
	 * any null part; a non-numeric part makes Integer.parseInt throw.
	 */
	private boolean isFirstItemToday() {
		PaintingTaskBrief first = getItem(0);
		if (first == null) {
			return false;
		}
		final Integer year = first.getDateYear() == null ? null : Integer.parseInt(first.getDateYear());
		if (year == null) {
			return false;
		}
		final Integer month = first.getDateMonth() == null ? null : Integer.parseInt(first.getDateMonth());
		if (month == null) {
			return false;
		}
		final Integer day = first.getDateDay() == null ? null : Integer.parseInt(first.getDateDay());
		if (day == null) {
			return false;
		}
		// Calendar months run from 0, so the +1 lines them up with the stored month, where
		// December is 12.
		Calendar today = Calendar.getInstance();
		return year == today.get(Calendar.YEAR) &&
				month == today.get(Calendar.MONTH)+1 &&
				day == today.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getItemCount() {
		// Includes the null padding entries, so the grid lays out one cell for each of them.
		return transformedTaskList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 can get the today card, and only when its date equals the device's
		// current date.
		if (position == 0 && isFirstItemToday()) {
			return ITEM_TYPE_TODAY;
		}
		// Null here means a padding entry, or a position outside the list, since getItem returns
		// null in both cases.
		if (getItem(position) == null) {
			return ITEM_TYPE_EMPTY;
		}
		return ITEM_TYPE_NORMAL;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);
		if (viewHolder instanceof DailyTodayItemHolder) {

		} else if (viewHolder instanceof DailyItemHolder) {
			// Positions 0 and 1 always show the month. From position 2, the month shows only when
			// it differs from the previous entry's month, and a padding entry counts as null, so
			// the first task after padding always shows its month.
			boolean showMonth = position >= 2 ? !Objects.equals(
					getItem(position) == null ? null : getItem(position).getDateMonth(),
					getItem(position-1) == null ? null : getItem(position-1).getDateMonth()) : true;
			((DailyItemHolder) viewHolder).setDate(
					getItem(position) == null ? null : getItem(position).getDateMonth(),
					getItem(position) == null ? null : getItem(position).getDateDay(), showMonth);
		} else if (viewHolder instanceof EmptyItemHolder) {

		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		PaintingTaskViewHolder holder;
		switch (viewType){
			case ITEM_TYPE_TODAY: {
				View itemView = LayoutInflater.from(context).inflate(R.layout.layout_module_daily_detail_today, parent, false);
				// The today card gets no recordMonthPosition, so nothing it binds is recorded in
				// the shared set.
				holder = new DailyTodayItemHolder(itemView, getClickListener(), 0);
				break;
			}

			case ITEM_TYPE_NORMAL: {
				View itemView = LayoutInflater.from(context).inflate(R.layout.layout_module_daily_detail_item, parent, false);
				holder = new DailyItemHolder(itemView, getClickListener(), 0, recordMonthPosition);
				break;
			}

			default: {
				// Padding cells reuse the normal item layout, but EmptyItemHolder hides it.
				View itemView = LayoutInflater.from(context).inflate(R.layout.layout_module_daily_detail_item, parent, false);
				holder = new EmptyItemHolder(itemView, getClickListener(), 0);
				break;
			}
		}
		return holder;
	}

	@Override
	public void setPaintingTaskList(@NonNull List<PaintingTaskBrief> originList) {
		// The base adapter gets the full list first; the filtered copy is rebuilt from scratch on
		// each call. Each entry must be non-null, since beforeOrToday is called on it.
		super.setPaintingTaskList(originList);
		transformedTaskList.clear();
		int position = 0;
		for (PaintingTaskBrief task : originList) {
			if (task.beforeOrToday()) {	// before or equal today's date
				if (transformedTaskList.isEmpty()) {
					transformedTaskList.add(task);
				} else {
					// pad the current row with empty items so a new month starts on a new row
					if (!Objects.equals(originList.get(position-1).getDateMonth(), task.getDateMonth())) {
						int lastSize = transformedTaskList.size();
						int lastEnd = lastSize - 1;
						// Pads according to the index of the last kept entry. With spanCount 3,
						// two kept entries give lastEnd 1 and two nulls, three give lastEnd 2 and
						// one null, and one gives lastEnd 0 and none.
						int needFillItemCount = (spanCount - (lastEnd % spanCount)) % spanCount;
						if (needFillItemCount > 0) {
							for (int i=0; i<needFillItemCount; i++) {
								transformedTaskList.add(null);
							}
						}
					}
					transformedTaskList.add(task);
				}
			}
			position++;
		}
		// Notifies after the rebuild so the count, view types and bindings all read the new list.
		notifyDataSetChanged();
	}

	@Override
	public PaintingTaskBrief getItem(int position) {
		PaintingTaskBrief task = null;
		try {
			task = transformedTaskList.get(position);
		} catch (IndexOutOfBoundsException e) {
		}
		return task;
	}

	private Set<Integer> recordMonthPosition;


	/**
	 * Holder for the highlighted first cell when it is today's task. It always shows the today
	 * label and the module colour on the card.
	 */
	public static final class DailyTodayItemHolder extends PaintingTaskViewHolder {
		private final CardView cardView;
		private final View clContainer;
		private final AppCompatImageView ivToday;
		private final AppCompatTextView tvCountdownName;
		private final AppCompatTextView tvCountdownValue;

		public DailyTodayItemHolder(View itemView, TaskClickListener listener, int itemStyle) {
			super(itemView, listener, itemStyle);
			View contentView = itemView.findViewById(R.id.preview_card);
			this.cardView = (CardView) contentView;
			View containerView = itemView.findViewById(R.id.layout_item);
			this.clContainer = containerView;
			View todayView = itemView.findViewById(R.id.iv_today_label);
			this.ivToday = (AppCompatImageView) todayView;
			View nameView = itemView.findViewById(R.id.tv_countdown_time_name);
			this.tvCountdownName = (AppCompatTextView) nameView;
			View valueView = itemView.findViewById(R.id.tv_countdown_time_value);
			this.tvCountdownValue = (AppCompatTextView) valueView;

			ivToday.setVisibility(View.VISIBLE);
			cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.module_daily_color));

			AppConstants appConstants = AppConstants.INSTANCE;
			AppConstants constants = AppConstants.INSTANCE;
		}

		@Override
		public void showProgress(int colored, int total, boolean animate) {

		}


		/**
		 * Shows or hides the countdown name and value together.
		 */
		public void hideTime(boolean hide) {
			int visibility = hide ? View.GONE : View.VISIBLE;
			tvCountdownName.setVisibility(visibility);
			tvCountdownValue.setVisibility(visibility);
		}
	}

	/**
	 * Holder for a dated task cell, with a day label and an optional month label. It writes into
	 * the shared position set.
	 */
	public static final class DailyItemHolder extends PaintingTaskViewHolder {
		private final AppCompatTextView tvDate;
		private final AppCompatTextView tvMonth;
		private final Set<Integer> record;

		public DailyItemHolder(View itemView, TaskClickListener listener, int itemStyle, Set<Integer> recordMonthPosition) {
			super(itemView, listener, itemStyle);
			record = recordMonthPosition;
			View dateView = itemView.findViewById(R.id.tv_date_label);
			this.tvDate = (AppCompatTextView) dateView;
			View monthView = itemView.findViewById(R.id.tv_month);
			this.tvMonth = (AppCompatTextView) monthView;

			AppConstants appConstants = AppConstants.INSTANCE;
			AppConstants constants = AppConstants.INSTANCE;
		}

		@Override
		public void showProgress(int colored, int total, boolean animate) {

		}

		/**
		 * True when the cell just before this one recorded a month label in the shared set.
		 */
		public boolean isPreviousMonth() {
			return record.contains(getAdapterPosition()-1);
		}

		/**
		 * Reads the label's current visibility, so it reflects the last setDate call.
		 */
		public boolean hasMonth() {
			return tvMonth.getVisibility() == View.VISIBLE;
		}

		public Set<Integer> getRecord() {
			return record;
		}

		/**
		 * A null month or day hides both labels. Otherwise an empty day hides only the day label,
		 * and the month label shows only when showMonth is set and the month resolves to an entry
		 * of R.array.month.
		 */
		public void setDate(String month, String day, boolean showMonth) {
			if (month == null || day == null) {
				tvDate.setVisibility(View.GONE);
				tvMonth.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(day)) {
					tvDate.setText(day);
					tvDate.setVisibility(View.VISIBLE);
				} else {
					tvDate.setVisibility(View.GONE);
				}
				if (showMonth) {
					try {
						// Recorded before the month is parsed, so the position stays in the set
						// even when the parse or lookup fails.
						record.add(getPosition());
						// Month strings run from 1, so "12" reads index 11 of the array.
						int monthIndex = Integer.parseInt(month) - 1;
						tvMonth.setText(itemView.getContext().getResources().getStringArray(R.array.month)[monthIndex]);
						tvMonth.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						// A non-numeric month or one outside the array's range hides the label
						// instead of crashing the bind.
						tvMonth.setVisibility(View.GONE);
					}
				} else {
					tvMonth.setVisibility(View.GONE);
				}
			}
		}
	}

	public static final class EmptyItemHolder extends PaintingTaskViewHolder {

		public EmptyItemHolder(View itemView, TaskClickListener listener, int itemStyle) {
			super(itemView, listener, itemStyle);
			// Padding cells are hidden as soon as they are created, so they never show content.
			itemView.setVisibility(View.GONE);
		}
	}
}
