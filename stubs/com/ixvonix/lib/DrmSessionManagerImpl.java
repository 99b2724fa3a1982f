// Stand-in for ExoPlayer's empty DRM session reference, under the name its renamed pieces use: there is
// nothing to release.
package com.ixvonix.lib;

public enum DrmSessionManagerImpl implements DrmSessionManager.DrmSessionReference {
    INSTANCE;

    @Override
    public void release() {
    }
}
