/*
 * Gives a fragment its own presenter, created through createPresenter and detached when the view
 * is destroyed. Loading calls go to LoadingDialog through the host activity. onError handles API,
 * no-network and message-bearing errors; server and account errors fall into the generic message
 * branch.
 */
package tel.pingme.base

import androidx.viewbinding.ViewBinding
import app.base.BasePresenter
import android.os.Bundle
import android.view.View
import logging.Logger
import exception.ApiException
import exception.NoNetworkException
import tel.pingme.R
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ClickUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

abstract class BaseMvpFragment<T : BasePresenter<out LoadingView?>?, V : ViewBinding> : BaseViewBindingFragment<V>(), LoadingView {
    var mPresenter: T? = null
        protected set
    abstract fun createPresenter(): T
    /**
     * Runs on the first visible dispatch and creates a presenter only if none exists yet.
     */
    override fun onInit() {
        super.onInit()
        if (mPresenter == null) {
            mPresenter = createPresenter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces any presenter on every view creation, so each new view gets a fresh one.
        mPresenter = createPresenter()
    }

    override fun onDestroyView() {
        if (mPresenter != null) {
            (mPresenter)!!.detachView()
        }
        super.onDestroyView()
    }

    override fun showLoading() {
        // mActivity is set in onCreateView, so calling these before the view exists throws for an
        // uninitialized lateinit.
        LoadingDialog.show2(mActivity)
    }

    /**
     * 隐藏loading
     */
    override fun hideLoading() {
        LoadingDialog.dismissDialog(mActivity)
    }

    override fun showLoadingOnHide() {
        if (!isShowing) {
            LoadingDialog.show2(mActivity)
        }
    }

    open val isShowing: Boolean
        get() = LoadingDialog.isShowing()

    override fun onError(throwable: Throwable) {
        if (throwable is ApiException) {
            onHandleError(throwable, throwable.returnCode, "")
        } else if (throwable is NoNetworkException) {
            // A new dialog is built when none exists or the last one is hidden; a dialog already
            // showing is shown again.
            if (noConnectedNetworkDialog == null || !noConnectedNetworkDialog!!.isShowing()) {
                noConnectedNetworkDialog = AlertDialogBuilder(mActivity)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setContent(R.string.rc)
                    .setConfirmClick(null)
                    .build()
                noConnectedNetworkDialog?.show()
            } else {
                noConnectedNetworkDialog?.show()
            }
        } else if (throwable.message != null) {
            onHandleError(throwable, 0, throwable.message!!)
        }
    }

    protected val isDoubleClick: Boolean
        protected get() = ClickUtils.isFastDoubleClick()
    private var noConnectedNetworkDialog: BottomDialog? = null

    open fun onHandleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }
}
