/*
 * Builds ThreadFactory instances that name new threads from a format pattern and set their daemon
 * flag.
 */
package threading

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object ThreadFactories {
    class Builder {
        private var pattern = "pool-%d"
        private var daemon = false

        fun namingPattern(pattern: String) = apply { this.pattern = pattern }

        fun daemon(daemon: Boolean) = apply { this.daemon = daemon }

        fun build(): ThreadFactory {
            // The counter is fresh for each built factory, so with the default pattern its threads
            // are named pool-1, pool-2 and so on.
            val count = AtomicInteger()
            return ThreadFactory { r -> Thread(r, String.format(pattern, count.incrementAndGet())).also { it.isDaemon = daemon } }
        }
    }
}
