// Stands in for the Smaato SDK's rich media view helper (its internals are not served here).
package com.ixvonix.lib;

public final class RichMediaViewHelper {
}
