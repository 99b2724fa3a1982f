// Stands in for the PubMatic OpenWrap SDK's MRAID controller (its internals are not served here): it knows its
// placement type and inline presenter, and closes.
package com.ixvonix.lib;

public class MraidController implements MraidCommandListener {
    public final String placementType;
    public InlineAdPresenter inlineAdPresenter;
    public boolean closed;

    public MraidController(String placementType) {
        this.placementType = placementType;
    }

    public void close() {
        closed = true;
    }
}
