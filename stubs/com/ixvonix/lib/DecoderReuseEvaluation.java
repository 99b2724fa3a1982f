// Stand-in for ExoPlayer's DecoderReuseEvaluation, under the name its renamed FormatEventRunnable passes on.
package com.ixvonix.lib;

public final class DecoderReuseEvaluation {
}
