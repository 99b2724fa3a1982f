package com.ixvonix.lib;

/**
 * Sequential loading: when the slot at this index fails, the next slot of the loader starts
 * loading, with a callback for its own index. After the last slot nothing more starts.
 */
public final class SequentialLoadCallback extends AdManager.AdListener {
    public final AdLoader2 loader;
    public final int index;

    public SequentialLoadCallback(AdLoader2 loader, int index) {
        this.loader = loader;
        this.index = index;
    }

    @Override
    public void onAdFailed(String message) {
        int next = index + 1;
        if (next < loader.loaders.size()) {
            loader.loaders.get(next).loadAd(new SequentialLoadCallback(loader, next));
        }
    }
}
