// Stand-in for Firebase Instance ID (not served): i() the instance, j() a task with the id and the messaging token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId i() { return INSTANCE; }

    public Task<InstanceIdResult> j() {
        try {
            String token = FirebaseMessaging.token();
            return Task.forResult(new InstanceIdResult(token.substring(0, token.indexOf(':')), token));
        } catch (IllegalStateException e) {
            return Task.forException(e);
        }
    }
}
