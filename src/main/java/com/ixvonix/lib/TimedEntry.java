/*
 * Holds a SubtitleCue with its start and end times in final fields; the constructor does not check
 * that start precedes end.
 */
package com.ixvonix.lib;

public final class TimedEntry {
    public final SubtitleCue cue;
    public final long endTime;
    public final long startTime;

    public TimedEntry(SubtitleCue cue, long startTime, long endTime) {
        super();
        this.cue = cue;
        this.startTime = startTime;
        this.endTime = endTime;
    }

}
