/*
 * Shows the base adapter's task grid and adds one designer profile footer after the tasks, but
 * only when there is at least one task. getItemCount adds the extra slot, getItemViewType marks
 * the last position as the footer, and onCreateViewHolder and onBindViewHolder build and fill it
 * from the designer strings passed to the constructor. All other positions go to the base adapter.
 * Tapping the footer's follow button opens the designer URL in a browser activity, and a toast
 * appears when no app can handle the link.
 */
package com.norsalix.art.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.ToastHolder;

public class ModuleDesignerTaskListAdapter extends PaintingTaskListAdapter {

	/**
	 * Must differ from every view type the base adapter returns, since every position except the
	 * last is typed by super.getItemViewType.
	 */
	private static final int ITEM_TYPE_DESIGNER_FOOTER = 7;

	private final Context context;

	private final int spanCount;
	private final String designerImage;
	private final String designerName;
	private final String designerInfo;
	private final String designerUrl;

	public ModuleDesignerTaskListAdapter(@NonNull Context context,
			int spanCount,
			String designerImage,
			String designerName,
			String designerInfo,
			String designerUrl,
			int spacing19dp) {
		super(context, false, false, true, false, true, 0, false, spacing19dp, false, null, false, false, false, null, true);
		this.context = context;
		this.spanCount = spanCount;
		this.designerImage = designerImage;
		this.designerName = designerName;
		this.designerInfo = designerInfo;
		this.designerUrl = designerUrl;
	}

	@Override
	public int getItemCount() {
		// An empty task list gives 0 so that no lone footer shows. With five tasks the count is 6
		// and the footer sits at position 5.
		return super.getItemCount() == 0 ? 0 : super.getItemCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer is always the last position, one past the base adapter's items.
		if (position == getItemCount()-1) {
			return ITEM_TYPE_DESIGNER_FOOTER;
		}
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		// The base bind runs for every holder first; only the footer then gets the designer
		// fields.
		super.onBindViewHolder(viewHolder, position);
		if (viewHolder instanceof FooterDesignerItemHolder) {
			((FooterDesignerItemHolder) viewHolder).setDesigner(designerImage, designerName, designerInfo, designerUrl);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType){
			case ITEM_TYPE_DESIGNER_FOOTER: {
				View itemView = LayoutInflater.from(context).inflate(R.layout.layout_module_designer_footer, parent, false);
				// Opens the link with an ACTION_VIEW intent from the adapter's context.
				FooterDesignerItemHolder.OnLinkClickListener listener = new FooterDesignerItemHolder.OnLinkClickListener() {
					@Override
					public void onLinkClick(String url) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							context.startActivity(intent);
						} catch (ActivityNotFoundException activityNotFoundException) {
							ToastHolder.Helper.makeText(context, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show();
						}
					}
				};
				holder = new FooterDesignerItemHolder(itemView, listener);
				break;
			}

			default: {
				// Every non-footer type is built by the base adapter.
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
		}
		return holder;
	}

	/**
	 * Holder for the designer footer. It shows the avatar, name, description and follow button,
	 * and sends follow taps to the listener passed in.
	 */
	public static final class FooterDesignerItemHolder extends RecyclerView.ViewHolder {

		private final AppCompatImageView ivDesignerImage;
		private final AppCompatTextView tvDesignerName;
		private final AppCompatTextView tvDesignerInfo;
		private final ConstraintLayout clFollowButton;
		private final OnLinkClickListener listener;

		public FooterDesignerItemHolder(@NonNull View itemView, OnLinkClickListener l) {
			super(itemView);
			this.listener = l;
			View dvImageView = itemView.findViewById(R.id.iv_designer_image);
			this.ivDesignerImage = (AppCompatImageView) dvImageView;
			View nameView = itemView.findViewById(R.id.tv_designer_name);
			this.tvDesignerName = (AppCompatTextView) nameView;
			View infoView = itemView.findViewById(R.id.tv_description);
			this.tvDesignerInfo = (AppCompatTextView) infoView;
			View buttonView = itemView.findViewById(R.id.cl_follow_button);
			this.clFollowButton = (ConstraintLayout) buttonView;
		}

		/**
		 * Each null value hides its view instead of showing a blank one. The image is loaded
		 * asynchronously through Glide into the avatar view.
		 */
		public void setDesigner(String imgUrl, String name, String info, String url) {
			AppConstants appConstants = AppConstants.INSTANCE;
			AppConstants constants = AppConstants.INSTANCE;
			if (imgUrl != null) {
				ivDesignerImage.setVisibility(View.VISIBLE);
				Glide.with(itemView.getContext())
						.load(imgUrl)
						.fallback(R.drawable.img_account)
						.into(ivDesignerImage);
			} else {
				ivDesignerImage.setVisibility(View.GONE);
			}
			if (name != null) {
				tvDesignerName.setVisibility(View.VISIBLE);
				tvDesignerName.setText(name);
			} else {
				tvDesignerName.setVisibility(View.GONE);
			}
			if (info != null) {
				tvDesignerInfo.setVisibility(View.VISIBLE);
				tvDesignerInfo.setText(info);
			} else {
				tvDesignerInfo.setVisibility(View.GONE);
			}
			// The follow button shows only for a non-null, non-empty URL; otherwise it is hidden.
			boolean urlHide = url == null || url.isEmpty();
			if (!urlHide) {
				final int visibility = url != null && url.length() != 0 ? View.VISIBLE : View.GONE;
				clFollowButton.setVisibility(visibility);
				clFollowButton.setOnClickListener(v -> {
					// A null listener makes the tap do nothing.
					if (listener != null) {
						listener.onLinkClick(url);
					}
				});
			} else {
				clFollowButton.setVisibility(View.GONE);
			}
		}

		/**
		 * Callback the footer uses to pass the follow URL to whoever opens it.
		 */
		public interface OnLinkClickListener {

			void onLinkClick(String url);
		}
	}
}
