/*
 * Gives access to the main-thread RxJava Scheduler from MainThreadSchedulers; the class cannot be
 * instantiated, and main, get and getInstance are aliases that all return mainThread().
 */
package schedulers;

import app.mainthread.MainThreadSchedulers;
import io.reactivex.Scheduler;

public final class MainScheduler {

    private MainScheduler() {
    }

    public static Scheduler mainThread() {
        return MainThreadSchedulers.mainThread();
    }

    public static Scheduler main() {
        return mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getInstance() {
        return mainThread();
    }
}
