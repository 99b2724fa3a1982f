// Stands in for the PubMatic OpenWrap SDK's inline ad renderer (its internals are not served here): the
// presenter with the listener it reports to.
package com.ixvonix.lib;

public class InlineAdRenderer implements InlineAdPresenter {
    public RendererListener listener;
}
