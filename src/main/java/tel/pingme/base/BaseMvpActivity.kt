/*
 * Owns a presenter for an activity and turns errors into user feedback. The presenter comes from
 * createPresenter in onCreate, is recreated in onRestart only if it became null, and is detached
 * in onDestroy. LoadingView calls go to the shared LoadingDialog. onError picks a reaction by
 * exception type and passes API and generic errors to handleError, which subclasses override and
 * which by default only logs.
 */
package tel.pingme.base

import androidx.viewbinding.ViewBinding
import app.base.BasePresenter
import android.os.Bundle
import logging.Logger
import exception.AccountException
import exception.ApiException
import exception.NoNetworkException
import exception.ServerException
import org.greenrobot.eventbus.EventBus
import event.BalanceCheckEvent
import tel.pingme.R
import tel.pingme.utils.AppRouter
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

abstract class BaseMvpActivity<T : BasePresenter<out LoadingView?>?, V : ViewBinding> : BaseViewBindingActivity<V>(), LoadingView {
    protected var presenter: T? = null

    abstract fun createPresenter(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so anything the superclass runs during creation already
        // sees a presenter.
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onRestart() {
        super.onRestart()
        if (presenter == null) {
            presenter = createPresenter()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onPostCreated()
    }

    override fun onDestroy() {
        if (presenter != null) {
            presenter?.detachView()
        }
        super.onDestroy()
    }

    protected open fun onPostCreated() {}
    override fun showLoading() {
        LoadingDialog.show2(this)
    }

    /**
     * 隐藏loading
     */
    override fun hideLoading() {
        LoadingDialog.dismissDialog(this)
    }

    override fun showLoadingOnHide() {
        if (!isLoadingShowing) {
            LoadingDialog.show2(this)
        }
    }

    private var loadingDialog: BottomDialog? = null
    /**
     * ApiException passes its returnCode with an empty message, and NoNetworkException and
     * ServerException show dialogs. AccountException shows the router's dialog and posts
     * BalanceCheckEvent(true). Any other throwable reaches handleError with code 0 only if it has
     * a message, and is otherwise ignored.
     */
    override fun onError(throwable: Throwable) {
        if (throwable is ApiException) {
            handleError(throwable, throwable.returnCode, "")
        } else if (throwable is NoNetworkException) {
            // A no-network dialog that was built and is now hidden is shown again; in every other
            // case a new one is built and stored.
            if (loadingDialog != null && !loadingDialog!!.isShowing()) {
                loadingDialog?.show()
            } else {
                loadingDialog = AlertDialogBuilder(this)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setContent(R.string.rc)
                    .setConfirmClick(null)
                    .build()
                loadingDialog?.show()
            }
        } else if (throwable is ServerException) {
            AlertDialogBuilder(this)
                .setIcon(AppRouter.getDialogIconResId())
                .setContent(R.string.H)
                .setConfirmClick(null)
                .setCancelClick(null)
                .build().show()
        } else if (throwable is AccountException) {
            AppRouter.showNewMessageDialog(this, throwable)
            EventBus.getDefault().post(BalanceCheckEvent(true))
        } else if (throwable.message != null) {
            handleError(throwable, 0, throwable.message!!)
        }
    }

    open fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }
    open val isLoadingShowing: Boolean
        get() = LoadingDialog.isShowing()
}
