/*
 * Carries the unlock-task rows for save data, keyed "unlock_task_list" in JSON.
 * Companion.getLocalData copies every row from unlockTaskInfoDao into a new instance.
 * mergeLocalData can refill the list from that table, and applyToLocal writes the list back,
 * replacing what is stored. The database methods are marked @WorkerThread and reach the table
 * through PaintingDataBase.Companion.getInstance().
 */
package com.norsalix.art.model;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;

@JsonObject
public final class SaveGameUnlockTaskData extends SaveGameBaseData {

    public static final Companion Companion = new Companion(null);
    @JsonField(name = "unlock_task_list")
    private ArrayList<UnlockTaskInfo> unlockList;

    public SaveGameUnlockTaskData() {
        // Mask 1 selects the default for the list, so the no-argument constructor, which the JSON
        // mapper calls, starts with a null list.
        this(null, 1, null);
    }

    public final void setUnlockList(ArrayList<UnlockTaskInfo> list) {
        unlockList = list;
    }

    public SaveGameUnlockTaskData(ArrayList<UnlockTaskInfo> list, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : list);
    }

    @WorkerThread
    @Override
    public void mergeLocalData(Context context, boolean empty, boolean serverIsBigger) {
        Intrinsics.e(context, "context");
        // The list is replaced only when empty is true, with a copy of all stored rows. Otherwise
        // the current contents stay as they are.
        if (empty) {
            unlockList = new ArrayList<>(com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().getAll());
        }
    }

    @WorkerThread
    @Override
    public void applyToLocal(Context context) {
        Intrinsics.e(context, "context");
        ArrayList<UnlockTaskInfo> localList = this.unlockList;
        // A null or empty list leaves the table untouched, so an empty save never wipes local
        // rows. Otherwise deleteAll runs before insertAll, so the table ends up holding exactly
        // this list.
        if (localList != null && !localList.isEmpty()) {
            com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().deleteAll();
            com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().insertAll(localList);
        }
    }

    public final ArrayList<UnlockTaskInfo> getUnlockList() {
        return this.unlockList;
    }

    public SaveGameUnlockTaskData(ArrayList<UnlockTaskInfo> list) {
        this.unlockList = list;
    }

    public static final class Companion {

        private Companion() {
        }

        @WorkerThread
        public final void clearLocalData(Context context) {
            Intrinsics.e(context, "context");
        }

        @WorkerThread
        public final SaveGameUnlockTaskData getLocalData(Context context) {
            Intrinsics.e(context, "context");
            // The DAO result is copied into a new ArrayList, so the returned data owns its own
            // list.
            return new SaveGameUnlockTaskData(new ArrayList<UnlockTaskInfo>(com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().getAll()));
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
