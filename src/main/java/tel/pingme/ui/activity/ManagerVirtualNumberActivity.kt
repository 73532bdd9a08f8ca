/*
 * Drives a simpler virtual-number screen through a VirtualPhoneViewDelegate, which inflates the
 * binding, binds the views and shows the app lists and number lists that VirtualNumberPresenter
 * sends back. The delegate is created in preSetup and must be set before createBinding reads it.
 * The presenter refreshes on every resume. Several NumberViewWithAreas callbacks are left empty,
 * so those results do not change the screen.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import delegate.ViewDelegate
import logging.Logger
import app.ui.view.NumberViewWithAreas
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AppListVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.multiple.pingme.activity.VirtualPhoneViewDelegate
import tel.pingme.mvpframework.presenter.VirtualNumberPresenter
import tel.pingme.ui.adapter.SimpleVirtualPhoneAdapter
import tel.pingme.ui.adapter.VirtualPhoneAdapter

class ManagerVirtualNumberActivity<B : ViewBinding> : BaseMvpActivity<VirtualNumberPresenter, B>(), NumberViewWithAreas {

    companion object {

        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, ManagerVirtualNumberActivity::class.java),
                254
            )
        }
    }

    private lateinit var mStrategy: ViewDelegate<B>

    /**
     * Number taps and forward toggles go to the presenter, and a selected VirtualPhone goes to the
     * delegate. Voice-mail toggles are dropped, and the voice-mail result callback below is empty
     * as well.
     */
    private val adapter = SimpleVirtualPhoneAdapter(this, object : VirtualPhoneAdapter.Listener {

        override fun onCallRequested(telCode: String, phone: String) {
            presenter?.unSubVirtualPhone(telCode, phone)
        }

        override fun onVirtualPhoneSelected(vo: VirtualPhone) {
            mStrategy.onVirtualPhoneSelected(vo)
        }

        override fun onVoiceMailToggled(voiceMail: Boolean) {
        }

        override fun onForwardToggled(forward: Boolean) {
            presenter?.switchForward(forward)
        }
    })

    /**
     * Both empty-state callbacks share setEmptyState, passing false when there is no number and
     * true for the empty state.
     */
    override fun showNoNumber() {
        mStrategy.setEmptyState(false)
    }

    override fun showEmptyState() {
        mStrategy.setEmptyState(true)
    }

    override fun createBinding(layoutInflater: LayoutInflater): B =
        mStrategy.inflateBinding(layoutInflater)

    override fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO) {

    }

    override fun isRegister(result: Boolean) {
    }


    override fun onRetry() {
        mStrategy.retry()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    override fun onGetAppListByAccountSuccess(result: AppListVO) {
        mStrategy.onGetAppListByAccountSuccess(result)
    }

    override fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO) {
        mStrategy.onGetCodeNumberListByAccount(result)
    }

    override fun onOpenOrCloseForwardSuccess(result: Boolean) {
        adapter.refresh()
    }

    override fun onOpenOrCloseVoiceMailSuccess(result: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        // Reloads through the presenter each time the screen comes back to the front, including
        // after a child activity finishes.
        presenter?.loadAppList()
    }

    override fun onUpdateNumberInfoSuccess() {
    }

    override fun setupBackButton() {
        mStrategy.setupBackButton()
    }

    override fun preSetup() {
        super.preSetup()
        mStrategy = VirtualPhoneViewDelegate(this, presenter, adapter) as ViewDelegate<B>

    }

    override fun createPresenter(): VirtualNumberPresenter = VirtualNumberPresenter(this).also { it.attachView(this) }

    override fun initViews() {
        super.initViews()
        mStrategy.initViews(mBinding)
    }

    override fun unSubVirtualPhoneSuccess(result: VirtualPhoneListVO) {
        // Unsubscribing a number forces a fresh load of the number list.
        presenter?.loadVirtualPhones(true)
    }

    override fun updateMissCallCount(count: Int) {
    }
}
