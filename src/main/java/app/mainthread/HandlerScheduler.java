/*
 * Runs RxJava work by posting it to a single Android Handler, with every delay converted to
 * milliseconds. Direct schedules post a ScheduledRunnable straight to the Handler. Workers instead
 * send Messages tagged with the worker itself, so disposing a worker removes everything it still
 * has queued in one call. Every task runs inside ScheduledRunnable, which hands any throw to
 * RxJavaPlugins.onError.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

final class HandlerScheduler extends Scheduler {
  private final Handler handler;

  HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  @Override public Worker createWorker() {
    return new HandlerWorker(handler);
  }

  /**
   * Direct work has no owning worker, so the returned ScheduledRunnable is the only way to cancel
   * it.
   */
  @Override public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    if (run == null) throw new NullPointerException("run == null");
    if (unit == null) throw new NullPointerException("unit == null");

    run = RxJavaPlugins.onSchedule(run);
    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

    handler.postDelayed(scheduled, unit.toMillis(delay));
    return scheduled;
  }

  private static final class HandlerWorker extends Worker {

    private final Handler handler;
    private volatile boolean disposed;

    HandlerWorker(Handler handler) {
      this.handler = handler;
    }

    @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      if (disposed) {
        return Disposables.disposed();
      }

      run = RxJavaPlugins.onSchedule(run);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      // Because the Message carries scheduled as its callback, the Handler runs scheduled itself,
      // which is why removeCallbacks(scheduled) can still cancel it.
      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Second check: if dispose ran between the first check and the send, its token sweep may
      // have missed this message, so the message is removed here.
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return Disposables.disposed();
      }

      return scheduled;
    }

    @Override public void dispose() {
      // The flag is set before the sweep, so any schedule call that sends after this point sees it
      // on its second check.
      disposed = true;
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }

  private static final class ScheduledRunnable implements Runnable, Disposable {
    private final Handler handler;
    private final Runnable runnable;
    private volatile boolean disposed; // Tracked solely for isDisposed().

    ScheduledRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    @Override public void dispose() {
      disposed = true;
      handler.removeCallbacks(this);
    }

    @Override public boolean isDisposed() {
      return disposed;
    }

    @Override public void run() {
      try {
        // A throw from the wrapped task goes to RxJavaPlugins.onError instead of escaping run into
        // the Handler's loop.
        runnable.run();
      } catch (Throwable t) {
        RxJavaPlugins.onError(t);
      }
    }
  }
}
