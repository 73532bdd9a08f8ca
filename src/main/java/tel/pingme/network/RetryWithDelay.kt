/*
 * Delays each upstream error into a retry signal and rethrows once the number of errors seen
 * reaches maxRetries.
 */
package tel.pingme.network

import logging.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Long) :
    Function<Observable<out Throwable>, Observable<*>> {
    private var retryCount: Int = 0

    override fun apply(t: Observable<out Throwable>): Observable<*> {
        return t
            .flatMap { retryHandler(it) }
    }

    private fun retryHandler(it: Throwable): Observable<Long> {
        Logger.log("retry: %d times %s".format(retryCount, it.message))
        retryCount += 1
        // With maxRetries 3, the third error makes retryCount 3 and is rethrown, so only two
        // retries run.
        if (retryCount >= maxRetries) {
            throw it
        }
        return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
    }
}
