// Stand-in for Smaato's MraidStateMachineFactory (com.smaato.sdk.richmedia.mraid.dataprovider): the Smaato SDK is
// not served here. Its states are the ad container states of the IAB MRAID standard.
package com.smaato.sdk.richmedia.mraid.dataprovider;

public final class MraidStateMachineFactory {
    public enum State {
        LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN
    }
}
