/*
 * Null-checking helpers for RxJava schedulers: callInitializer builds one from a Callable, and
 * applyOnAccess passes an existing one through unchanged.
 */
package hooks;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

public final class Functions {

    private Functions() {
    }

    public static Scheduler callInitializer(Callable<Scheduler> initializer) {
        try {
            Scheduler scheduler = initializer.call();
            if (scheduler == null) throw new NullPointerException("Scheduler Callable returned null");
            return scheduler;
        } catch (Throwable ex) {
            // Exceptions.propagate rethrows unchecked errors as they are and wraps checked ones,
            // so callers see only unchecked failures.
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler applyOnAccess(Scheduler scheduler) {
        if (scheduler == null) throw new NullPointerException("scheduler == null");
        return scheduler;
    }
}
