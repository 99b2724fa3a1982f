package com.norsalix.art.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.FieldAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a search: the keywords it was for, the matching tasks, and recommended tasks.
 * With empty keywords the server sends recommendations only.
 */
@JsonObject
public final class SearchResult {

	@JsonField(name = {"keywords"})
	private String keywords;

	@FieldAlias("search_list")
	@JsonField(name = {"search_list"})
	private List<PaintingTaskBrief> searchList = new ArrayList<>();

	@FieldAlias("rec_list")
	@JsonField(name = {"rec_list"})
	private List<PaintingTaskBrief> recList = new ArrayList<>();

	public SearchResult(String keywords) {
		this.keywords = keywords;
	}

	public SearchResult() {
		this("");
	}

	public final String getKeywords() {
		return this.keywords;
	}

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public final List<PaintingTaskBrief> getSearchList() {
		return this.searchList;
	}

	/**
	 * A null list is stored as an empty one, so both lists are never null.
	 */
	public final void setSearchList(List<PaintingTaskBrief> searchList) {
		this.searchList = searchList == null ? new ArrayList<>() : searchList;
	}

	public final List<PaintingTaskBrief> getRecList() {
		return this.recList;
	}

	public final void setRecList(List<PaintingTaskBrief> recList) {
		this.recList = recList == null ? new ArrayList<>() : recList;
	}

	@Override
	public String toString() {
		return "SearchResult(keywords=" + keywords + ", searchList=" + searchList + ", recList=" + recList + ')';
	}
}
