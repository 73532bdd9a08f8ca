/*
 * Wraps a Runnable as a FutureTask with a null result, for the delayed scheduling in TaskExecutor.
 */
package tel.pingme.mvpframework.presenter

import java.util.concurrent.FutureTask

class RunnableTask internal constructor(_r: Runnable) : FutureTask<Unit>(_r, null)
