/*
 * Base presenter that holds its activity and an optional view reference, which callers attach and
 * detach; isViewAttached reports whether a view is currently set.
 */
package app.base

import tel.pingme.base.BaseActivity
import tel.pingme.base.LoadingView

open class BasePresenter<V : LoadingView?> constructor(@get:JvmName("activity") protected val activity: BaseActivity) {

    /**
     * The renamed JVM accessors avoid clashing with the explicit getView and setView methods,
     * which would otherwise have the same JVM signatures.
     */
    @get:JvmName("view") @set:JvmName("view")
    protected var view: V? = null

    fun attachView(view: V) {
        this.view = view
    }

    /**
     * After this, isViewAttached is false and getView returns null until attachView is called
     * again.
     */
    fun detachView() {
        this.view = null
    }

    protected fun getActivity(): BaseActivity {
        return activity
    }

    fun getView(): V? {
        return view
    }

    val isViewAttached: Boolean
        get() = null != view

    protected fun setView(view: V?) {
        this.view = view
    }


}
