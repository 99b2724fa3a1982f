package com.norsalix.art.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.FieldAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of the explore layout. moduleType picks the row layout: 0 member, 1 square, 2 banner,
 * 3 hot, 4 daily, 5 wallpaper, 6 square with diamonds, 8 apk, 9 designer, 10 event, 10000 square
 * vertical. items holds painting tasks for the types of isPaintingTaskContent and themes for the
 * others.
 */
@JsonObject
public final class Module {
	public static final int MODULE_TYPE_MEMBER = 0;
	public static final int MODULE_TYPE_SQUARE = 1;
	public static final int MODULE_TYPE_BANNER = 2;
	public static final int MODULE_TYPE_HOT = 3;
	public static final int MODULE_TYPE_DAILY = 4;
	public static final int MODULE_TYPE_WALLPAPER = 5;
	public static final int MODULE_TYPE_SQUARE_DIAMOND = 6;
	public static final int MODULE_TYPE_APK = 8;
	public static final int MODULE_TYPE_DESIGNER = 9;
	public static final int MODULE_TYPE_EVENT = 10;
	public static final int MODULE_TYPE_SQUARE_VERTICAL = 10000;

	@JsonField(name = {"id"})
	private String id = "";

	@JsonField(name = {"title"})
	private String title = "";

	@FieldAlias("module_type")
	@JsonField(name = {"module_type"})
	private int moduleType;

	@FieldAlias("module_image")
	@JsonField(name = {"module_image"})
	private String moduleImage = "";

	@JsonField(name = {"items"})
	private List<PaintingTaskBrief> items = new ArrayList<>();

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getModuleType() {
		return this.moduleType;
	}

	public final void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public final String getModuleImage() {
		return this.moduleImage;
	}

	public final void setModuleImage(String moduleImage) {
		this.moduleImage = moduleImage;
	}

	public final List<PaintingTaskBrief> getItems() {
		return this.items;
	}

	/**
	 * A null list is stored as an empty one, so items is never null.
	 */
	public final void setItems(List<PaintingTaskBrief> items) {
		this.items = items == null ? new ArrayList<>() : items;
	}

	/**
	 * The items are painting tasks, shown and opened as such, for the member, hot, daily,
	 * wallpaper and square-vertical types.
	 */
	public final boolean isPaintingTaskContent() {
		return moduleType == MODULE_TYPE_MEMBER
				|| moduleType == MODULE_TYPE_HOT
				|| moduleType == MODULE_TYPE_DAILY
				|| moduleType == MODULE_TYPE_WALLPAPER
				|| moduleType == MODULE_TYPE_SQUARE_VERTICAL;
	}

	/**
	 * The items are module events, opened in the event detail screen.
	 */
	public final boolean isEventContent() {
		return moduleType == MODULE_TYPE_EVENT;
	}

	@Override
	public String toString() {
		return "Module(id=" + id + ", title=" + title + ", moduleType=" + moduleType + ", moduleImage=" + moduleImage + ", items=" + items + ')';
	}
}
