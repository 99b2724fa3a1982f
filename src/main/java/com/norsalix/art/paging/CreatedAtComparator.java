/*
 * Orders PaintingTaskBrief items by createdAt from newest to oldest. The mode value only picks
 * between two branches that make the same comparison.
 */
package com.norsalix.art.paging;

import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Comparator;

public final class CreatedAtComparator<T> implements Comparator<PaintingTaskBrief> {
    public final int mode;

    public CreatedAtComparator(int mode) {
        this.mode = mode;
    }

    // both modes sort by creation time, newest first
    @Override
    public final int compare(PaintingTaskBrief o1, PaintingTaskBrief o2) {
        // The arguments go to compareValues in reversed order, so the order is descending. For
        // example, createdAt 100 against 200 gives compareValues(200, 100) > 0, so the item
        // created at 200 sorts first.
        int i = mode;
        if (i != 0) {
            if (i != 1) {
                // Any mode other than 0 or 1 ends here and throws a NullPointerException.
                throw null;
            }
            return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(o2.getCreatedAt()), Long.valueOf(o1.getCreatedAt()));
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(o2.getCreatedAt()), Long.valueOf(o1.getCreatedAt()));
    }
}
