package com.norsalix.art.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.DefaultConstructorMarker;

/**
 * The counters of one task in an EventReport. Only view and click are counted on the device; start,
 * finish and share are sent as they are.
 */
@JsonObject
public final class ReportEventItem {

	@JsonField(name = {"view"})
	private int view;

	@JsonField(name = {"click"})
	private int click;

	@JsonField(name = {"start"})
	private int start;

	@JsonField(name = {"finish"})
	private int finish;

	@JsonField(name = {"share"})
	private int share;

	public ReportEventItem(int view, int click, int start, int finish, int share) {
		this.view = view;
		this.click = click;
		this.start = start;
		this.finish = finish;
		this.share = share;
	}

	/**
	 * Each set bit of mask replaces its argument with 0: bit 1 view, 2 click, 4 start, 8 finish,
	 * 16 share.
	 */
	public ReportEventItem(int view, int click, int start, int finish, int share, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? 0 : view,
				(mask & 2) != 0 ? 0 : click,
				(mask & 4) != 0 ? 0 : start,
				(mask & 8) != 0 ? 0 : finish,
				(mask & 16) != 0 ? 0 : share);
	}

	public ReportEventItem() {
		this(0, 0, 0, 0, 0);
	}

	public final int getView() {
		return this.view;
	}

	public final void setView(int view) {
		this.view = view;
	}

	public final int getClick() {
		return this.click;
	}

	public final void setClick(int click) {
		this.click = click;
	}

	public final int getStart() {
		return this.start;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final int getFinish() {
		return this.finish;
	}

	public final void setFinish(int finish) {
		this.finish = finish;
	}

	public final int getShare() {
		return this.share;
	}

	public final void setShare(int share) {
		this.share = share;
	}

	@Override
	public String toString() {
		return "ReportEventItem(view=" + view + ", click=" + click + ", start=" + start + ", finish=" + finish + ", share=" + share + ')';
	}
}
