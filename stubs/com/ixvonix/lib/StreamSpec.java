// Stand-in for ExoPlayer's DataSpec, under the name its renamed pieces use: which data a source opens.
package com.ixvonix.lib;

public final class StreamSpec {
}
