package app.coroutine

/**
 * 协程上下文拦截器接口 - 允许修改协程执行时的上下文
 */
interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * 拦截器的Key
     */
    companion object InterceptorKey : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * 拦截继续执行的协程
     * @param continuation 要拦截的协程延续
     * @return 拦截后的新协程延续
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * 释放已拦截的协程延续
     * @param continuation 要释放的协程延续
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
