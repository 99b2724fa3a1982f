/*
 * Keeps topic operations in a preferences-backed queue and turns the queue's head into a
 * TopicOperation without removing it.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class TopicsStore {

    @GuardedBy("TopicsStore.class")
    public static WeakReference<TopicsStore> instance;

    public PreferencesQueue topicStore;

    public final Executor executor;

    public final SharedPreferences prefs;

    @Nullable
    public synchronized TopicOperation getCurrentTopic() {
        PreferencesQueue queueStore = this.topicStore;
        String next;
        // The head is peeked under the queue's own lock, inside this store's lock, so it is read
        // consistently with other code that locks the queue.
        synchronized (queueStore.queue) {
            next = queueStore.queue.peek();
        }
        Pattern pattern = TopicOperation.TOPIC_NAME_PATTERN;
        boolean empty = TextUtils.isEmpty(next);
        TopicOperation operation = null;
        // A null or empty head yields null, as does any entry that does not split into exactly two
        // parts. For example, "a!b" and "a!" give two parts, while "a!b!c" gives three and so
        // yields null.
        if (!empty) {
            // An entry holds exactly two parts separated by '!'.
            String[] parts = next.split("!", -1);
            if (parts.length == 2) {
                operation = new TopicOperation(parts[0], parts[1]);
            }
        }
        return operation;
    }

    /**
     * The queue field is not set here, so it must be assigned before getCurrentTopic is called.
     */
    public TopicsStore(SharedPreferences sharedPreferences, Executor executor) {
        this.executor = executor;
        this.prefs = sharedPreferences;
    }
}
