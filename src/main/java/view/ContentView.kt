/*
 * View contract for touch dispatch, toasts, progress, reading the text input, and showing SMS
 * details, results or errors with an SmsListAdapter, plus the layout id.
 */
package view

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.adapter.SmsListAdapter
import tel.pingme.mvpframework.presenter.SmsPresenter

interface ContentView{

    fun getLayoutId(): Int

    fun dispatchTouch(ev: MotionEvent,event: View?):Boolean

    fun showToast(msg:String)

    fun setProgress(progress: Int)

    fun getText2(): String

    fun getInputField(): EditText

    fun showDetail(listPresenter: SmsPresenter?)

    fun showResult(success: Boolean, listPresenter: SmsPresenter?, adapter: SmsListAdapter)

    fun showError(adapter: SmsListAdapter)

    fun hideLoading()

    fun dismissDialog()
}
