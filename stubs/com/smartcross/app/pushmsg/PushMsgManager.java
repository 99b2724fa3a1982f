// Stand-in for the SmartCross SDK's PushMsgManager (a vendor SDK with no published artifact): keeps each
// action and its extras in memory; shows and sends nothing.
package com.smartcross.app.pushmsg;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class PushMsgManager {
    private static final List<Pair<String, Bundle>> actions = new ArrayList<>();

    private PushMsgManager() {
    }

    public static void onAction(String action, Bundle extras) {
        synchronized (actions) {
            actions.add(Pair.create(action, extras == null ? null : new Bundle(extras)));
        }
    }

    /** The actions received so far, each with a copy of its extras, oldest first. */
    public static List<Pair<String, Bundle>> getActions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }
}
