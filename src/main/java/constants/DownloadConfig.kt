/*
 * Collects the executor and the target directory used for downloads. Callers set optional values
 * on Builder, and build() fills in any missing executor or directory before the DownloadConfig
 * constructor copies them out. The default executor is a fixed-size ThreadPoolExecutor over an
 * unbounded deque, with threads from PriorityThreadFactory. The default directory is a Download
 * folder under the app storage path, with the context cache directory as the fallback.
 */
package constants

import android.content.Context
import logging.Logger
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import tel.pingme.utils.FormatUtils

/**
 * 下载的基本配置：执行下载任务的Executor以及文件保存的目录
 */
class DownloadConfig constructor(
    builder: Builder
) {
    /**
     * Both fields are non-null for a config produced by Builder.build, because initDefaults runs
     * first.
     */
    val executor: Executor?
    val downloadDir: File?

    init {
        builder.context
        executor = builder.executor
        builder.executorProvided
        downloadDir = builder.directory
    }

    class Builder(context: Context) {
        companion object {
            @JvmField
            val cacheDirFactory = CacheDirFactory()
            private val DEFAULT_CORE_POOL_SIZE = 3
            private val DEFAULT_MAX_POOL_SIZE = 4
        }

        /**
         * Keeps the application context rather than the caller's context, so the builder does not
         * hold on to an Activity.
         */
        val context: Context = context.applicationContext
        var executor: Executor? = null
            private set
        var executorProvided: Boolean = false
            private set
        var directory: File? = null
            private set
        private var corePoolSize = DEFAULT_CORE_POOL_SIZE
        private var maxPoolSize = DEFAULT_MAX_POOL_SIZE

        /**
         * Defaults are resolved only here, and the config copies the values at construction, so
         * setters called after build() do not change the returned config.
         */
        fun build(): DownloadConfig {
            initDefaults()

            return DownloadConfig(this)
        }

        private fun initDefaults() {
            if (this.executor == null) {
                val queue = LinkedBlockingDeque<Runnable>()
                // The clamped maxPoolSize is handed to the factory, where it becomes the priority
                // of every thread created.
                val threadFactory = CacheDirFactory.PriorityThreadFactory(maxPoolSize)
                // Core and maximum sizes are both corePoolSize, so with the unbounded queue at
                // most corePoolSize tasks run at once and the rest wait in order.
                executor = ThreadPoolExecutor(
                    corePoolSize, corePoolSize, 30L,
                    TimeUnit.MILLISECONDS, queue, threadFactory
                )
            } else {
                // Records that the executor came from the caller rather than from the default
                // pool.
                executorProvided = true
            }

            if (this.directory == null) {
                // If the app storage path were /data/app, this yields /data/app/Download, or
                // context.cacheDir when that folder cannot be created.
                this.directory = cacheDirFactory.createCacheDir(context, "Download")
            }
        }

        /**
         * 下载文件默认保存的目录
         */
        fun setDirectory(dir: File): Builder {
            directory = dir
            return this
        }

        /**
         * 一次性传入系统提供的Executor or 自己实现Executor
         */
        fun setExecutor(executor: Executor): Builder {
            this.executor = executor
            return this
        }

        /**
         * [executor] != null, 该设置将会被忽略!
         */
        fun setCorePoolSize(corePoolSize: Int): Builder {
            // The value is still stored, but it only matters when build() has to create the
            // default executor.
            if (this.executor != null)
                Logger.log("Call this no use because taskExecutor is not null.")
            this.corePoolSize = corePoolSize

            return this
        }

        /**
         * [executor] != null, 该设置将会被忽略!
         */
        fun setMaxPoolSize(maxPoolSize: Int): Builder {
            if (this.executor != null)
                Logger.log("Call this no use because taskExecutor is not null.")
            // Clamps the value to 1..10, the valid range of Thread priorities; for example 0
            // becomes 1 and 15 becomes 10.
            if (maxPoolSize < 1) {
                this.maxPoolSize = 1
            } else if (maxPoolSize> 10) {
                this.maxPoolSize = 10
            } else {
                this.maxPoolSize = maxPoolSize
            }

            return this
        }

        /**
         * 创建文件存放的目录
         */
        class CacheDirFactory {

            fun createCacheDir(context: Context, cacheDir: String): File {
                val path = File(FormatUtils.helper.getAppStoragePath(), cacheDir)
                if (!path.exists()) {
                    // mkdir creates only the last path segment, so a missing parent folder also
                    // leads to the cache-directory fallback.
                    if (!path.mkdir()) {
                        return context.cacheDir
                    }
                }
                return path
            }

            /**
             * 优先级线程工厂
             */
            class PriorityThreadFactory(
                    // 新建线程的优先级
                    private val priority: Int
            ) : ThreadFactory {
                private val group: ThreadGroup
                /**
                 * Numbers the threads within one factory starting at 1, while POOL_NUMBER numbers
                 * the factories across the process; the resulting names look like file-1-thread-1.
                 */
                private val threadNumber = AtomicInteger(1)
                // 线程名前缀，含线程池编号
                private val namePrefix: String

                init {

                    group = Thread.currentThread().threadGroup
                    namePrefix = "file-" +
                            POOL_NUMBER.getAndIncrement() +
                            "-thread-"
                }

                override fun newThread(r: Runnable): Thread {

                    //给每个新建的线程设置一个名字
                    val t = Thread(
                            group, r,
                            namePrefix + threadNumber.getAndIncrement()
                    )
                    // 设置线程的优先级
                    t.priority = priority
                    // 设置是否为守护线程
                    if (t.isDaemon)
                        // Forces non-daemon threads, since a new Thread otherwise inherits the
                        // daemon status of the thread that creates it.
                        t.isDaemon = false
                    return t
                }

                companion object {
                    // 线程池编号计数
                    private val POOL_NUMBER = AtomicInteger(1)
                }
            }
        }
    }
}
