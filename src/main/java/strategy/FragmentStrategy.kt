/*
 * Contract for fragment behaviour over a view binding type B: implementations create and
 * initialise the binding with an SmsAdapter, attach listeners to a possibly null SmsPresenter2,
 * and react to visibility changes, data loads, missed-call counts, search input and touch events.
 */
package strategy

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import tel.pingme.base.BaseFragment
import tel.pingme.mvpframework.presenter.SmsPresenter2
import tel.pingme.ui.adapter.SmsAdapter

interface FragmentStrategy<B> {
    fun createBinding(layoutInflater: LayoutInflater): B

    fun initView(viewBinding: B, adapter: SmsAdapter)

    fun bindListeners(presenter: SmsPresenter2?)

    fun onFragmentVisibilityChanged(fragment: BaseFragment)

    fun updateMissCallCount(count: Int)

    fun onDataLoaded(result: Boolean, presenter: SmsPresenter2?, adapter: SmsAdapter)

    fun shouldShowWebChat(url: String)

    fun getSearchView(): EditText

    fun getSearchText(): String

    fun refreshContact()

    fun onTouch(ev: MotionEvent, view: View?): Boolean
}
