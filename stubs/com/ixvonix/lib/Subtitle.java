// Stand-in for ExoPlayer's Subtitle, under the name its renamed subtitle decoders use: the cues that one
// decoded sample yields.
package com.ixvonix.lib;

public interface Subtitle {
}
