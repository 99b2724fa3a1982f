package com.coloring.book.paint.by.number.christmas;

/** What the Android build would generate: the build type's fields that the code reads. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.coloring.book.paint.by.number.christmas";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // the settings screen shows each of these items
  public static final boolean showSkin = true;
  public static final boolean switchAutoChangeColor = true;
  public static final boolean doubleHints = true;
  public static final boolean enableTreasureChest = true;
  public static final boolean paintAnimEffect = true;
  public static final boolean disableIAB = false;
}
