package com.norsalix.art.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one module, read from the "items" key: painting tasks or themes, by module type.
 */
@JsonObject
public final class ModuleContentItems {

	@JsonField(name = {"items"})
	private List<PaintingTaskBrief> items = new ArrayList<>();

	public final List<PaintingTaskBrief> getItems() {
		return this.items;
	}

	/**
	 * A null list is stored as an empty one, so items is never null.
	 */
	public final void setItems(List<PaintingTaskBrief> items) {
		this.items = items == null ? new ArrayList<>() : items;
	}

	@Override
	public String toString() {
		return "ModuleContentItems(items=" + items + ')';
	}
}
