// Stands in for the PubMatic OpenWrap SDK's inline ad presenter (its internals are not served here).
package com.ixvonix.lib;

public interface InlineAdPresenter {
}
