/*
 * Names the VAST playback and interaction events that can be tracked, from quartile progress
 * through mute, pause and clicks.
 */
package com.ixvonix.lib;

public enum VastTrackingEvent {
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    COMPLETE,
    SKIPPED,
    MUTE,
    UNMUTE,
    CLICKED,
    PAUSE,
    RESUME,
    ICON_CLICKED
}
