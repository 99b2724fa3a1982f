/*
 * Handles the MRAID unload command synchronously by placement type: inline ads notify their
 * renderer's listener, interstitials close the controller, and other types only log. unload always
 * returns null, so callers never receive an error from it.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import org.json.JSONObject;

public class MraidUnloadHandler implements MraidCommandHandler {

    @Override
    public boolean isAsync() {
        return false;
    }

    @Nullable
    @Override
    public ServiceScriptError unload(final JSONObject message, final MraidCommandListener controller, boolean
            isUserClick) {
        ServiceScriptError error = null;
        // The listener must be an MraidController; anything else throws a ClassCastException.
        MraidController mraidController = (MraidController) controller;
        switch (mraidController.placementType) {
            case "inline":
                final InlineAdPresenter inlineAdPresenter = mraidController.inlineAdPresenter;
                if (inlineAdPresenter != null) {
                    // Presenter and listener are both optional; if either is missing the inline
                    // unload does nothing.
                    final RendererListener listener = ((InlineAdRenderer) inlineAdPresenter).listener;
                    if (listener != null) {
                        listener.onAdUnload();
                    }
                }
                break;
            case "interstitial":
                mraidController.close();
                break;
            default:
                POBLog.error("POBMraidController", "Can't perform unload as no specific "
                        + "placement type found.");
                break;
        }
        return error;
    }
}
