/*
 * Wraps an RxJava Observer and passes every event through unchanged, keeping the Disposable from
 * onSubscribe so cancel() can dispose the subscription; before onSubscribe has run, cancel() does
 * nothing.
 */
package tel.pingme.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ManagerOModule<T>(private val observer: Observer<T>) : Observer<T> {
    private var disposable: Disposable? = null

    fun cancel() {
        disposable?.dispose()
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        observer.onSubscribe(d)
    }

    override fun onNext(t: T) = observer.onNext(t)

    override fun onError(e: Throwable) = observer.onError(e)

    override fun onComplete() = observer.onComplete()
}
