// Stand-in for Firebase Messaging's TopicOperation (not served): an operation (subscribe or
// unsubscribe) on a topic.
package com.ixvonix.lib;

import java.util.regex.Pattern;

public final class TopicOperation {
    public static final Pattern TOPIC_NAME_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final String operation;
    public final String topic;

    public TopicOperation(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
    }
}
