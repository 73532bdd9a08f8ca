// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks, not served): a task completed with a result or an exception; o() succeeded, k() result, j() exception, b/c/addOnCompleteListener add listeners.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) { return new Task<>(result, null); }

    public static <T> Task<T> forException(Exception e) { return new Task<>(null, e); }

    public boolean o() { return exception == null; }

    public T k() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception j() { return exception; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> b(OnCompleteListener<T> listener) { return addOnCompleteListener(listener); }

    public Task<T> c(OnCompleteListener<T> listener) { return addOnCompleteListener(listener); }
}
