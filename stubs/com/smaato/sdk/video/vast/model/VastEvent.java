// Stand-in for Smaato's VastEvent (com.smaato.sdk.video.vast.model): the Smaato SDK is not served here. The
// events are the tracking events of the IAB VAST standard, parsed from their names there.
package com.smaato.sdk.video.vast.model;

public enum VastEvent {
    CREATIVE_VIEW("creativeView"), START("start"), FIRST_QUARTILE("firstQuartile"), MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"), COMPLETE("complete"), MUTE("mute"), UNMUTE("unmute"), PAUSE("pause"),
    RESUME("resume"), REWIND("rewind"), SKIP("skip"), PROGRESS("progress"), CLOSE_LINEAR("closeLinear");

    public final String key;

    VastEvent(String key) {
        this.key = key;
    }

    /** The event named key, or null for a name that is none of them. */
    public static VastEvent parse(String key) {
        for (VastEvent event : values()) {
            if (event.key.equalsIgnoreCase(key)) {
                return event;
            }
        }
        return null;
    }
}
