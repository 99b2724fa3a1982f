// Stand-in for ExoPlayer's subtitle of a fixed list of cues, under the name its renamed PGS decoder uses.
package com.ixvonix.lib;

import java.util.List;

public final class CueListSubtitle implements Subtitle {
    public final List<SubtitleCue> cues;

    public CueListSubtitle(List<SubtitleCue> cues) {
        this.cues = cues;
    }
}
