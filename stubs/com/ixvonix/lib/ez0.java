// Stand-in for Firebase components' library version type under its renamed name ez0 (not served).
package com.ixvonix.lib;

public class ez0 {
}
