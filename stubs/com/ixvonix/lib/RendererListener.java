// Stands in for the PubMatic OpenWrap SDK's renderer listener (its internals are not served here).
package com.ixvonix.lib;

public interface RendererListener {
    void onAdUnload();
}
