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
        activity.subscribeSimple("getInviteInfo", model.getInviteInfo(), {
            view?.showInviteInfo(it)
        }, {
            onInviteInfoError(it)
        })
    }

    fun loadInviteCode() {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeSimple("getMyInviteCode", model.getInviteCode(), {
            view?.hideLoading()
            view?.showInviteCode(it)
        }, {
            onInviteCodeError(it)
        })
    }

    fun saveInviteView(view: SuperTextView) {
        if (!isViewAttached) return
        this.view?.showLoading()
        // The GIF file is fetched first and then fed to createShareImage, whose result is handed
        // to the share intent.
        val obs = model.getInviteGifFile().flatMap { model.createShareImage(view, it) }
        activity.subscribeSimple("saveInviteView", obs, {
            this.view?.hideLoading()
            this.view?.startShareIntent(it)
        }, {
            onSaveInviteViewError(it)
        })
    }

    /**
     * Hides the spinner shown in saveInviteView before reporting the error.
     */
    private fun onSaveInviteViewError(e: Throwable) {
        this.view?.hideLoading()
        this.view?.onError(e)
    }

    /**
     * There is no hideLoading here because loadInviteInfo never shows the spinner.
     */
    private fun onInviteInfoError(e: Throwable) {
        this.view?.onError(e)
    }

    private fun onInviteCodeError(e: Throwable) {
        view?.hideLoading()
        this.view?.onError(e)
    }


}
