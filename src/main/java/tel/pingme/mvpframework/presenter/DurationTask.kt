package tel.pingme.mvpframework.presenter

import java.util.concurrent.FutureTask

//自定义 Future
class DurationTask internal constructor(runnable: Runnable) : FutureTask<Unit>(runnable, null)
