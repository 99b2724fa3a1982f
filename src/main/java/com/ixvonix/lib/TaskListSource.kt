package com.ixvonix.lib

import androidx.annotation.WorkerThread
import com.norsalix.art.tasklist.LibraryTaskData
import java.util.concurrent.Callable

/**
 * Prepares the categories of a library list for its repository, off the main thread: only those
 * meant for the install channel the app was installed from (misc_prefs/pref_install_channel), in
 * their order.
 */
class TaskListSource(
    private val taskList: List<LibraryTaskData>,
    private val repository: TaskListRepository,
) : Callable<List<LibraryTaskData>> {

    @WorkerThread
    override fun call(): List<LibraryTaskData> {
        val installChannel: String? = HighlightPatternPrefs.getString("pref_install_channel")
        return taskList.filter { data -> data.matchesInstallChannel(installChannel) }
    }
}
