// Stand-in for ExoPlayer's base of simple subtitle decoders, under the name its renamed PGS and DVB
// decoders use: a named decoder that turns one sample's bytes into a Subtitle.
package com.ixvonix.lib;

public abstract class BaseSubtitleDecoder {
    public final String name;

    public BaseSubtitleDecoder(String name) {
        this.name = name;
    }

    /**
     * Decodes the first size bytes of data; reset says the stream was reset since the last call.
     */
    public abstract Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException;
}
