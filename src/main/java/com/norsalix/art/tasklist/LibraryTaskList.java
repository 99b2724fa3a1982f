/*
 * Holds the list of task entries that the JSON key cate_List maps to, with value equality on that
 * list.
 */
package com.norsalix.art.tasklist;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.FieldAlias;
import com.ixvonix.lib.EmptyList;
import com.ixvonix.lib.ParseUtils;

import java.util.List;

@JsonObject
public final class LibraryTaskList {

	@FieldAlias("cate_List")
	@JsonField(name = {"cate_List"})
	private List<LibraryTaskData> categories;

	public LibraryTaskList () {
		// Mask 1 selects the empty list, so a new instance does not start with null categories.
		this (null, 1);
	}

	public final List<LibraryTaskData> getCategories () {
		return this.categories;
	}

	public final void setCategories (List<LibraryTaskData> list) {
		Intrinsics.e (list, "<set-?>");
		this.categories = list;
	}

	/**
	 * The categories argument is never read. Bit 1 of mask picks the shared empty list, and
	 * without that bit null is used.
	 */
	public LibraryTaskList (List categories, int mask) {
		EmptyList categories2;
		if ((mask & 1) != 0) {
			categories2 = EmptyList.INSTANCE;
		} else {
			categories2 = null;
		}
		Intrinsics.e (categories2, "taskList");
		this.categories = categories2;
	}

	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LibraryTaskList)) {
			return false;
		}
		return Intrinsics.areEqual (this.categories, ((LibraryTaskList) obj).categories);
	}

	public int hashCode () {
		// Relies on categories being non-null, which the no-argument constructor provides.
		return this.categories.hashCode ();
	}

	public String toString () {
		return ParseUtils.appendClosing (ParseUtils.newStringBuilder ("LibraryTaskList(taskList="), this.categories, ')');
	}
}
