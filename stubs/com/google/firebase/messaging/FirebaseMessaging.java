// Stand-in for Firebase Cloud Messaging (firebase-messaging 17), not the real library: only the
// members that this app calls, under their real names, plus one test hook (getSubscribedTopics).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Topic subscriptions are kept in this process instead of on the FCM servers.
 */
public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static FirebaseMessaging instance;
    private static final Set<String> subscribedTopics = new TreeSet<String>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (subscribedTopics) {
            subscribedTopics.add(checkTopic(topic));
        }
        // The task is complete at once; the real one finishes after the server confirms.
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (subscribedTopics) {
            subscribedTopics.remove(checkTopic(topic));
        }
        return Tasks.forResult(null);
    }

    /**
     * Test hook, not in the real library: the topics this process is subscribed to.
     */
    public static Set<String> getSubscribedTopics() {
        synchronized (subscribedTopics) {
            return Collections.unmodifiableSet(new TreeSet<String>(subscribedTopics));
        }
    }

    // As the real library does, a "/topics/" prefix is dropped and an invalid name is refused.
    private static String checkTopic(String topic) {
        if (topic != null && topic.startsWith("/topics/")) topic = topic.substring("/topics/".length());
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
        return topic;
    }
}
