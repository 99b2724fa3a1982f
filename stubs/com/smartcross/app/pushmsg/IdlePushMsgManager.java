// Stand-in for the SmartCross SDK's IdlePushMsgManager (a vendor SDK with no published artifact), the local
// "come back" push: keeps the items added and, on check(), the item the app's callback supplies, in memory;
// posts no notification.
package com.smartcross.app.pushmsg;

import java.util.ArrayList;
import java.util.List;

public final class IdlePushMsgManager {
    private static boolean initialized;
    private static GetItemCallback getItemCallback;
    private static final List<int[]> items = new ArrayList<>();
    private static final List<ItemData> checkedItems = new ArrayList<>();
    private static int updates;

    private IdlePushMsgManager() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized void setGetItemCallback(GetItemCallback callback) {
        getItemCallback = callback;
    }

    public static synchronized void addItem(int type, int delay) {
        items.add(new int[] {type, delay});
    }

    public static synchronized void update() {
        updates++;
    }

    /** Once started, with an item and a callback, asks the callback for the push it would show. */
    public static void check() {
        GetItemCallback callback;
        synchronized (IdlePushMsgManager.class) {
            if (!initialized || items.isEmpty() || getItemCallback == null) {
                return;
            }
            callback = getItemCallback;
        }
        ItemData data = callback.getItem();
        if (data != null) {
            synchronized (IdlePushMsgManager.class) {
                checkedItems.add(data);
            }
        }
    }

    /** The items added so far, each {type, delay}. */
    public static synchronized List<int[]> getItems() {
        return new ArrayList<>(items);
    }

    /** How many times update() was called. */
    public static synchronized int getUpdateCount() {
        return updates;
    }

    /** The pushes check() got from the callback, oldest first. */
    public static synchronized List<ItemData> getCheckedItems() {
        return new ArrayList<>(checkedItems);
    }

    public interface GetItemCallback {
        ItemData getItem();
    }

    public static final class ItemData {
        public final String title;
        public final String subTitle;
        public final String icon;
        public final String image;
        /** Class name of the activity the push opens. */
        public String activityToLaunch;
        public String activityIntentExtraKey;
        public String activityIntentExtraValue;

        public ItemData(String title, String subTitle, String icon, String image) {
            this.title = title;
            this.subTitle = subTitle;
            this.icon = icon;
            this.image = image;
        }
    }
}
