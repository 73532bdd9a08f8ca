/*
 * Buffers FutureTasks in an unbounded blocking queue and feeds them to a small thread pool through
 * a drainer loop that the pool itself runs. Callers pass tasks to schedule2 on the shared
 * instance, optionally after a Timer delay. The drainer takes each task and calls execute.
 * Anything the pool rejects is wrapped and put back on the same queue to be drained again.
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

/**
 * 缓冲任务，并交由线程池执行；被线程池拒绝的任务会重新放回缓冲队列。
 */

class TaskScheduler {
    // 存储缓冲任务
    private val taskQueue: LinkedBlockingQueue<Future<*>> = LinkedBlockingQueue()

    // 线程池
    private lateinit var threadPool: ThreadPoolExecutor

    // 排空taskQueue，将fetureTask任务添加到线程池中执行
    private val queueDrainer = Runnable {
        // Runs forever inside a pool worker, so one of the two core threads is always held by this
        // loop.
        while(true) {
            var fetureTask: FutureTask<*>? = null
            try {
                // take blocks until a task arrives. Every put in this class adds a FutureTask,
                // which is why the cast holds.
                fetureTask = taskQueue.take() as FutureTask<*>
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // 重新将任务添加到线程池中，由线程池管理线程的个数已经任务的执行
            if (fetureTask != null) {
                threadPool.execute(fetureTask)
            }
        }
    }

    // 线程池拒绝策略
    private val rejectHandler: RejectedExecutionHandler = RejectedExecutionHandler { r, _ ->
        // 线程池已经拒绝执行该任务，重新将一直任务存储起来
        try {
            // r is wrapped in a new FutureTask with a null result so it fits the queue type;
            // running the wrapper runs r.
            taskQueue.put(FutureTask<Any?>(r, null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        // Core size 2, maximum 5, queue of 4: once five threads are busy and four tasks are
        // waiting, the next execute goes to rejectHandler.
        threadPool = ThreadPoolExecutor(2, 5, 10L, TimeUnit.SECONDS,
                ArrayBlockingQueue(4), rejectHandler)
        threadPool.execute(queueDrainer)
    }

    /**
     * 立即或延时将任务放入缓冲队列
     * @param delayed 延时多少执行
     */
    fun <T> schedule2(task: FutureTask<T>?, delayed: Long) {
        if (null == task) return
        try {
            if (delayed > 0) {
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            taskQueue.put(task)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        timer.cancel()
                    }
                }, delayed)
            } else {
                taskQueue.put(task)
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    companion object {
        val instance: TaskScheduler = TaskScheduler()
    }
}
