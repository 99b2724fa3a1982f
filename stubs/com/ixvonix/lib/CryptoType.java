// Stand-in for ExoPlayer's crypto type, under the name its renamed DrmSessionManager uses.
package com.ixvonix.lib;

public interface CryptoType {
}
