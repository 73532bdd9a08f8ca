/*
 * Abstract page that holds one bound View and declares the data, state and presenter hooks
 * subclasses supply; setLoading and onPageChanged default to doing nothing.
 */
package ui.mvp

import android.view.View
import tel.pingme.mvpframework.presenter.AccountPresenter

/**
 * 基类
 */
abstract class BaseView {
    protected lateinit var mView: View

    abstract fun getLayoutId(): Int
    abstract fun loadData(): Int
    abstract fun getCount(): Int
    abstract fun getPageType(): Int
    abstract fun getStatus(): Int
    abstract fun getPosition(): Int
    open fun setLoading(isLoading: Boolean){

    }

    open fun onPageChanged(position: Int) {

    }

    fun bindView(view: View) {
        mView = view
    }

    /**
     * Throws if called before bindView, since mView is lateinit.
     */
    fun getView(): View {
        return mView
    }

    abstract fun refresh()
    abstract fun setEnabled(enabled: Boolean)
    abstract fun bindPresenter(presenter: AccountPresenter)
}
