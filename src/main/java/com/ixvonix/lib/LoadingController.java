package com.ixvonix.lib;

public interface LoadingController {
    /**
     * Show the loading UI.
     */
    void showLoading();

    /**
     * Hide the loading UI.
     */
    void hideLoading();

    /**
     * Reports whether the implementing host currently counts as resumed.
     */
    boolean isResume();
}
