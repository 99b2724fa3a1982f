package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of module_event_info: a module event's key, the ids of its tasks, and the indexes of its
 * groups whose reward is claimed. Both lists are stored as ", "-joined text.
 */
@Entity(tableName = "module_event_info")
public final class ModuleEventInfo {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String key;

    @NonNull
    @ColumnInfo(name = "task_id_list")
    public String taskIds;

    @NonNull
    @ColumnInfo(name = "claimed_reward_list")
    public String finished;

    public ModuleEventInfo(@NonNull String key, @NonNull String taskIds, @NonNull String finished) {
        this.key = key;
        this.taskIds = taskIds;
        this.finished = finished;
    }

    public final List<String> getTaskIdList() {
        return split(taskIds);
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                list.add(trimmed);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "ModuleEventInfo(key=" + key + ", taskIds=" + taskIds + ", finished=" + finished + ')';
    }
}
