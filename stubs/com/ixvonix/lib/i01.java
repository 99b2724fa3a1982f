// Stand-in for Firebase Remote Config's config container under its renamed name i01 (not served).
package com.ixvonix.lib;

public class i01 {
}
