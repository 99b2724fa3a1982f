// Stand-in for ExoPlayer's SubtitleDecoderException, under the name its renamed subtitle decoders use.
package com.ixvonix.lib;

public class SubtitleDecoderException extends Exception {
}
