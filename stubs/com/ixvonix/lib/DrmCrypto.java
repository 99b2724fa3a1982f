// Stand-in for ExoPlayer's media crypto type, under the name its renamed DrmSession uses.
package com.ixvonix.lib;

public interface DrmCrypto {
}
