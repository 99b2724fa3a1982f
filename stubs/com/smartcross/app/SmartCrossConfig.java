// Stand-in for the SmartCross SDK's configuration object (a vendor SDK with no published artifact): the
// notification settings the app fills in after SmartCross.init.
package com.smartcross.app;

public final class SmartCrossConfig {
    public String appKey;
    public String appSecret;
    /** Drawable resource of the status bar icon. */
    public int notificationIcon;
    /** Colour (ARGB) of the notification button. */
    public int notificationButtonColor;
    /** Drawable or mipmap resource of the large icon. */
    public int largeIcon;
    public Class<?> mainActivity;
    /** The activity a tapped push opens. */
    public Class<?> targetActivity;
}
