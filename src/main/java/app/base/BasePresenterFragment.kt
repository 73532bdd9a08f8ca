/*
 * Fragment base that adds a presenter and LoadingView handling on top of BaseFragment.
 * onViewCreated creates the presenter after the parent's initView and initData have run. onInit
 * fills it in only if it is still null, and onDestroyView detaches the presenter's view. Loading
 * indicators go through LoadingProgressDialog on the host activity. onError sorts failures into
 * three cases: API errors and other errors with a message go to the overridable onRequestError,
 * and network errors show a single alert.
 */
package app.base

import android.os.Bundle
import android.view.View
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import exception.ApiException
import exception.NetworkException
import logging.Logger
import tel.pingme.R
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.LoadingProgressDialog

abstract class BasePresenterFragment<T:BasePresenter<out tel.pingme.base.LoadingView?>?> : BaseFragment(), LoadingView {
    protected var presenter : T? = null
        private set
    /**
     * Holds the last network alert so that repeated network errors do not stack dialogs.
     */
    private var loadingDialog: AlertDialog? = null
    abstract fun createPresenter():T
    override fun onInit() {
        super.onInit()
        if (presenter == null) {
            // onViewCreated normally has already assigned a presenter, so this only runs when it
            // is still null.
            presenter = createPresenter()
        }
    }
    open fun isLoadingShown() = LoadingProgressDialog.isShowing(mActivity)
    open fun onRequestError(throwable: Throwable, errCode: Int, errMsg: String) {
        Logger.error(throwable)

    }

    override fun showLoading() {
        LoadingProgressDialog.show3(mActivity)
    }

    override fun hideLoading() {
        LoadingProgressDialog.dismiss(mActivity)
    }

    open fun showLoadingOnHide() = showLoading()




    override fun onDestroyView() {
        super.onDestroyView()

        // Only the view reference is dropped; the presenter stays until onViewCreated replaces it.
        presenter?.detachView()
    }

    override fun onError(throwable: Throwable) {
        if (throwable is ApiException) {
            // API errors pass their return code with an empty message.
            onRequestError(throwable, throwable.returnCode, "")
        } else if (throwable is NetworkException) {
            if (loadingDialog?.isShowing == true) {
                return
            }
            loadingDialog = AlertDialogBuilder(mActivity)
                .setMessage(R.string.network_unavailable)
                .setPositiveText(R.string.knew)
                .setPositiveListener(null)
                .create()
            loadingDialog?.show()
        } else {
            throwable.message?.let {
                // Other errors reach onRequestError with code 0 only when they carry a message;
                // errors with a null message are ignored.
                onRequestError(throwable, 0, it)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent's initData has already run at this point, so on the first view creation the
        // presenter is still unset inside initData.
        presenter=createPresenter()
    }



    override fun hideLoadingIfNeeded() {
        // Dismisses only when the dialog is showing on mActivity, unlike hideLoading, which
        // dismisses unconditionally.
        if (isLoadingShown()){
            LoadingProgressDialog.dismiss(mActivity)
        }
    }
}
