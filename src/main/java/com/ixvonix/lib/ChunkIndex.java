/*
 * Describes a stream split into segments, using parallel arrays indexed by segment number, and
 * answers seek queries by locating the segment whose start time brackets the requested time. The
 * total duration is fixed once, at construction, from the last segment.
 */
package com.ixvonix.lib;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap2 {
    public final long durationUs;
    public final long[] durationsUs;
    public final long[] offsets;
    public final int segmentCount;
    public final int[] sizes;
    public final long[] timesUs;

    /**
     * The arrays are kept as given rather than copied, and each should have sizes.length entries;
     * for example timesUs {0, 1000} with durationsUs {1000, 1500} gives durationUs 1000 + 1500 =
     * 2500.
     */
    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        int length = sizes.length;
        this.segmentCount = length;
        if (length > 0) {
            int i = length - 1;
            this.durationUs = durationsUs[i] + timesUs[i];
        } else {
            // With no segments the duration is zero.
            this.durationUs = 0;
        }
    }

    @Override // com.ixvonix.lib.SeekMap
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override // com.ixvonix.lib.SeekMap
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        int index = DecoderUtils.binarySearchFloor(this.timesUs, timeUs, true, true);
        SeekPoint seekPoint = new SeekPoint(this.timesUs[index], this.offsets[index]);
        // One point is returned when the segment at index starts at or after timeUs, or is the
        // last segment; otherwise the next segment is added, e.g. timesUs {0, 1000, 2000}, index 1
        // and timeUs 1500 give points at 1000 and 2000.
        if (this.timesUs[index] >= timeUs || index == this.segmentCount - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        }
        int i = index + 1;
        return new SeekMap.SeekPoints(seekPoint, new SeekPoint(this.timesUs[i], this.offsets[i]));
    }

    @Override // com.ixvonix.lib.SeekMap
    public boolean isSeekable() {
        return true;
    }

    @Override
    public String toString() {
        int[] sizes = this.sizes;
        StringBuilder sb = new StringBuilder();
        sb.append("ChunkIndex(");
        sb.append("length=");
        sb.append(this.segmentCount);
        sb.append(", sizes=");
        sb.append(Arrays.toString(sizes));
        sb.append(", offsets=");
        sb.append(Arrays.toString(this.offsets));
        sb.append(", timeUs=");
        sb.append(Arrays.toString(this.timesUs));
        sb.append(", durationsUs=");
        sb.append(Arrays.toString(this.durationsUs));
        sb.append(")");
        return sb.toString();
    }
}
