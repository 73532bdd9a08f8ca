// Stand-in for Firebase Cloud Messaging (not served): a locally generated registration token kept in preferences, and the subscribed topics (k subscribes, l unsubscribes, q the token).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Unlike Firebase, the token is made on the device with no server call and kept in private
 * preferences, and topic calls only edit a local set; q, k and l return tasks that are already
 * complete.
 */
public class FirebaseMessaging {
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public static FirebaseMessaging n() { return getInstance(); }

    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static synchronized String token() {
        SharedPreferences p = prefs();
        String token = p.getString("token", null);
        if (token == null) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 163; i++) sb.append(i == 22 ? ':' : chars.charAt(random.nextInt(chars.length())));
            token = sb.toString();
            p.edit().putString("token", token).apply();
        }
        return token;
    }

    public Task<String> q() {
        try {
            return Task.forResult(token());
        } catch (IllegalStateException e) {
            return Task.forException(e);
        }
    }

    private Task<Void> topic(String topic, boolean subscribe) {
        if (topic != null && topic.startsWith("/topics/")) topic = topic.substring(8);
        if (topic == null || !TOPIC.matcher(topic).matches()) return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        try {
            SharedPreferences p = prefs();
            Set<String> topics = new java.util.HashSet<>(p.getStringSet("topics", new java.util.HashSet<>()));
            if (subscribe) topics.add(topic); else topics.remove(topic);
            p.edit().putStringSet("topics", topics).apply();
            return Task.forResult(null);
        } catch (IllegalStateException e) {
            return Task.forException(e);
        }
    }

    public Task<Void> k(String topic) { return topic(topic, true); }

    public Task<Void> l(String topic) { return topic(topic, false); }
}
