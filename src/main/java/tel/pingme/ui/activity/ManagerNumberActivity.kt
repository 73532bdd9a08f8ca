/*
 * Hosts the number management screen, handing layout and most UI work to a VirtualPhoneSelectView
 * strategy while ManageNumberPresenter does the data work. preSetup builds the strategy from the
 * presenter and adapter, and the binding is then inflated through it. initViews binds the views
 * and asks the presenter whether the user is registered. Presenter results come back through the
 * NumberView methods and are forwarded to the strategy or refresh the adapter. Pause, resume and
 * destroy are forwarded as well, so the strategy follows the activity's lifecycle.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import delegate.MvpView
import exception.AccountException
import logging.Logger
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.multiple.pingme.activity.VirtualPhoneSelectView
import tel.pingme.mvpframework.presenter.ManageNumberPresenter
import tel.pingme.ui.adapter.VirtualPhoneAdapter
import tel.pingme.utils.AppRouter
import app.ui.view.NumberView

class ManagerNumberActivity<B : ViewBinding> : BaseMvpActivity<ManageNumberPresenter<NumberView>, B>(), NumberView {

    companion object {

        /**
         * Passes the caller's bundle as extras, so the result returns to that fragment's
         * onActivityResult under request code 254.
         */
        fun start(fragment: Fragment, bundle: Bundle) {
            val intent = Intent(fragment.activity, ManagerNumberActivity::class.java).apply {
                putExtras(bundle)
            }
            fragment.startActivityForResult(intent, 254)
        }

        fun startFromActivity(
            activity: BaseActivity,
        ) {
            val intent = Intent(activity, ManagerNumberActivity::class.java)
            activity.startActivityForResult(
                intent,
                254
            )
        }
    }

    /**
     * The field is lateinit and createBinding reads it, so preSetup must assign it before the
     * binding is inflated, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var mStrategy: MvpView<B>

    /**
     * Number taps, add requests and voice-mail or forward toggles go to the presenter, and a
     * chosen VirtualPhone goes to the strategy. Both targets are looked up when a callback fires,
     * not when the adapter is constructed.
     */
    private val adapter = VirtualPhoneAdapter(this, object : VirtualPhoneAdapter.Listener {

        override fun onCallRequested(telCode: String, phone: String) {
            presenter?.unSubVirtualPhone(telCode, phone)
        }

        override fun onRefresh() {
            presenter?.loadAreaCodes()
        }

        override fun onVirtualPhoneSelected(vo: VirtualPhone) {
            mStrategy.onVirtualPhoneSelected(vo)
        }

        override fun onVoiceMailToggled(voiceMail: Boolean) {
            presenter?.switchVoiceMail(voiceMail)
        }

        override fun onForwardToggled(forward: Boolean) {
            presenter?.switchForward(forward)
        }
    }, 1)

    override fun createBinding(layoutInflater: LayoutInflater): B =
        mStrategy.inflateBinding(layoutInflater)

    override fun getAreaCodeSuccess(result: AreaCodeTreeVO) {
        mStrategy.showAreaCodes(result)
    }

    override fun updateMissCallCount(count: Int) {
    }

    override fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO) {
        mStrategy.showVirtualPhones(result)
        // Activation is switched on only when the user settings ask for it, and onPause always
        // switches it off again.
        if (tel.pingme.greendao.manager.UserDataManager.management_guide) {
            mStrategy.setActive(true)
        }
    }

    override fun isRegister(result: Boolean) {
        mStrategy.isRegister(result)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
        // Only account errors get a dialog and a reload of the numbers; every other error is just
        // logged.
        if (throwable is AccountException) {
            AppRouter.instance.showNewMessageDialog(
                this,
                throwable
            )
            presenter?.loadVirtualPhones(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first matching branch wins. Another request code or missing data ends the when; 259
        // rechecks registration; 272 rechecks it only if the extras carry isCreateNewNumber set to
        // true.
        when {
            requestCode != 254 -> {

            }
            data == null -> {

            }

            resultCode == 259 -> {
                mStrategy.isRegister(isLoggedIn())
            }
            // a new number may have been created on the opened screen
            resultCode == 272 -> data.extras?.getBoolean("isCreateNewNumber", false)?.let {
                if (it) {
                    mStrategy.isRegister(isLoggedIn())
                }
            }
        }

        // This check sits outside the when, so result 271 reloads the numbers whatever the request
        // code or data.
        if (resultCode == 271) {
            presenter?.loadVirtualPhones(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mStrategy.onDestroy()
    }

    override fun onOpenOrCloseForwardSuccess(result: Boolean) {
        adapter.refresh()
    }

    override fun onOpenOrCloseVoiceMailSuccess(result: Boolean) {
        adapter.refresh()
    }

    override fun onPause() {
        super.onPause()
        mStrategy.setActive(false)
    }

    override fun onResume() {
        super.onResume()
        mStrategy.onResume()
    }

    override fun onStop() {
        super.onStop()
        hideLoading()
    }

    override fun onUpdateNumberInfoSuccess() {
        mStrategy.onUpdateNumberInfoSuccess()
    }

    override fun setupBackButton() {
        mStrategy.setupBackButton()
    }

    override fun preSetup() {
        super.preSetup()
        // Hands the presenter and the adapter built above to the strategy; the cast fixes the
        // strategy to this activity's binding type B.
        mStrategy = VirtualPhoneSelectView(this, presenter, adapter) as MvpView<B>

    }

    override fun createPresenter(): ManageNumberPresenter<NumberView> = ManageNumberPresenter<NumberView>(this).also { it.attachView(this) }

    override fun initViews() {
        super.initViews()
        mStrategy.initViews(mBinding)
        presenter?.isRegister()
    }

    override fun unSubVirtualPhoneSuccess(result: VirtualPhoneListVO) {
        presenter?.loadVirtualPhones(true)
    }
}
