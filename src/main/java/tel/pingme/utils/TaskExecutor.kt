/*
 * Runs FutureTasks on a small thread pool through an unbounded staging queue. submitDelayed puts a
 * task on taskQueue at once, or after a one-shot Timer fires. workerLoop holds one pool thread for
 * as long as it runs, taking each queued task and handing it to the pool. When the pool's
 * four-slot queue and five threads are full, rejectHandler wraps the rejected runnable in a new
 * FutureTask and puts it back on taskQueue to be tried again.
 */
package tel.pingme.utils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor {
    private lateinit var threadPool: ThreadPoolExecutor
    private val taskQueue = LinkedBlockingQueue<Future<*>?>()
    private val workerLoop = Runnable {
        while (true) {
            var task: FutureTask<*>? = null
            try {
                task = taskQueue.take() as FutureTask<*>
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            if (task != null) threadPool.execute(task)
        }
    }

    fun <T> submitDelayed(task: FutureTask<T>?, delay: Long) {
        try {
            if (task != null) {
                if (delay > 0) {
                    // Each delayed task gets its own Timer thread, which is cancelled in run right
                    // after the put, so that thread ends once the task is queued.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() { // 定时不论多久，任务都会保存在 taskQueue 中
                            try {
                                taskQueue.put(task)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            } finally {
                                timer.cancel()
                            }
                        }
                    }, delay)
                } else {
                    taskQueue.put(task)
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Declared above the init block, so it is already set when the pool is built there.
     */
    private val rejectHandler =
        RejectedExecutionHandler { runnable, threadPoolExecutor ->
            //当前线程池改为拒绝状态，到队列中等待
            try {
                // The wrapper's result is null, and the rejected work re-enters the pool through
                // workerLoop.
                taskQueue.put(FutureTask<Any?>(runnable, null))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    init {
        threadPool = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_TIME.toLong(),
            KEEP_ALIVE_TIME_UNIT, ArrayBlockingQueue(4), rejectHandler
        )
        // Started in init, so the loop takes one of the two core threads from the start and leaves
        // at most four threads for tasks.
        threadPool.execute(workerLoop)
    }

    companion object {
        private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS
        private const val CORE_POOL_SIZE = 2
        private const val MAXIMUM_POOL_SIZE = 5
        private const val KEEP_ALIVE_TIME = 10
        /**
         * One shared instance, created when the companion is first loaded, and with it the pool
         * and its worker loop.
         */
        val instance = TaskExecutor()
    }
}
