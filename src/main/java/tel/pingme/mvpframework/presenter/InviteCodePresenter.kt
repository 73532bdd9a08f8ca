/*
 * Loads invite info and the user's invite code, and builds a share image. Each goes through the
 * activity's subscribeSimple with a key and callbacks that pass the result or the error to the
 * attached view.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.ShareInviteView
import com.coorchice.library.SuperTextView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.InviteModel2

class InviteCodePresenter(activity: BaseActivity) : BasePresenter<ShareInviteView>(activity) {

    val model: InviteModel2 = InviteModel2()

    fun loadInviteInfo() {
        // Without an attached view, no request is started.
        if (!isViewAttached) return
        getActivity().subscribeSimple("getInviteInfo", model.getInviteInfo(), {
            getView()?.showInviteInfo(it)
        }, {
            onInviteInfoError(it)
        })
    }

    fun loadInviteCode() {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple("getMyInviteCode", model.getInviteCode(), {
            getView()?.hideLoading()
            getView()?.showInviteCode(it)
        }, {
            onInviteCodeError(it)
        })
    }

    fun saveInviteView(view: SuperTextView) {
        if (!isViewAttached) return
        this.getView()?.showLoading()
        // The GIF file is fetched first and then fed to createShareImage, whose result is handed
        // to the share intent.
        val obs = model.getInviteGif().flatMap { model.createShareImage(view, it) }
        getActivity().subscribeSimple("saveInviteView", obs, {
            this.getView()?.hideLoading()
            this.getView()?.startShareIntent(it)
        }, {
            onSaveInviteViewError(it)
        })
    }

    /**
     * Hides the spinner shown in saveInviteView before reporting the error.
     */
    private fun onSaveInviteViewError(e: Throwable) {
        this.getView()?.hideLoading()
        this.getView()?.onError(e)
    }

    /**
     * There is no hideLoading here because loadInviteInfo never shows the spinner.
     */
    private fun onInviteInfoError(e: Throwable) {
        this.getView()?.onError(e)
    }

    private fun onInviteCodeError(e: Throwable) {
        getView()?.hideLoading()
        this.getView()?.onError(e)
    }


}
