// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks, not served): completion listener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
