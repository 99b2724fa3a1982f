// Stand-in for ExoPlayer's crypto type of content whose DRM is not supported, under the name its renamed
// DrmSessionManager uses.
package com.ixvonix.lib;

public final class UnsupportedCryptoType implements CryptoType {
}
