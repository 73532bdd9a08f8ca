/*
 * Continuation contract: resume with an untyped result and expose its context.
 */
package app.coroutine

/**
 * 协程延续接口 - 定义协程恢复执行的方法
 */
interface Continuation<in T> {
    fun resumeWith(result: Any)
    fun getContext(): CoroutineContext
}
