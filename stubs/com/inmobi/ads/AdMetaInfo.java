// Stand-in for InMobi's AdMetaInfo (com.inmobi.ads), facts about a loaded ad: the InMobi SDK is not served
// here. Only passed along; nothing reads from it.
package com.inmobi.ads;

public final class AdMetaInfo {
    AdMetaInfo() {
    }
}
