// Stands in for the PubMatic OpenWrap SDK's receiver of MRAID commands (its internals are not served here).
package com.ixvonix.lib;

public interface MraidCommandListener {
}
