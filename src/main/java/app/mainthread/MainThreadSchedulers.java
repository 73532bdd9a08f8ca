/*
 * Exposes one scheduler that posts work to a Handler on the main Looper, with both its creation
 * and every read routed through the Functions hooks.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import hooks.Functions;

/**
 * Provides the scheduler that runs work on the Android main thread.
 */
public final class MainThreadSchedulers {

  private static final Scheduler MAIN_THREAD =
      Functions.callInitializer(new Callable<Scheduler>() {
        @Override public Scheduler call() throws Exception {
          return MainSchedulerHolder.DEFAULT;
        }
      });

  public static Scheduler mainThread() {
    return Functions.applyOnAccess(MAIN_THREAD);
  }

  /**
   * The JVM loads this nested class only when DEFAULT is first read, so the Handler is not built
   * before then.
   */
  private static final class MainSchedulerHolder {
    static final Scheduler DEFAULT = new HandlerScheduler(new Handler(Looper.getMainLooper()));
  }
}
