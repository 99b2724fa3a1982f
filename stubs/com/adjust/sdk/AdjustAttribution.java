// Stand-in for the Adjust SDK's AdjustAttribution (not served here): the attribution fields the app reads.
package com.adjust.sdk;

public final class AdjustAttribution {
    public String network;
    public String campaign;
}
