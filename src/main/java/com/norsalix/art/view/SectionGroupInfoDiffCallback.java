/*
 * Tells DiffUtil how to match SectionGroupInfo entries between two lists: identity by group id and
 * section index, and content by full equality.
 */
package com.norsalix.art.view;

import androidx.recyclerview.widget.DiffUtil;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.SectionGroupInfo;

public final class SectionGroupInfoDiffCallback extends DiffUtil.ItemCallback<SectionGroupInfo> {
    
    @Override
    public boolean areItemsTheSame(SectionGroupInfo oldItem, SectionGroupInfo newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Both fields must match. The same group at a different sectionIndex counts as a different
        // item, so DiffUtil treats it as a removal plus an insertion rather than a change.
        return oldItem.groupId == newItem.groupId && oldItem.sectionIndex == newItem.sectionIndex;
    }

    @Override
    public boolean areContentsTheSame(SectionGroupInfo oldItem, SectionGroupInfo newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Only reached for pairs that passed areItemsTheSame; any difference reported by areEqual
        // makes DiffUtil rebind that row.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
