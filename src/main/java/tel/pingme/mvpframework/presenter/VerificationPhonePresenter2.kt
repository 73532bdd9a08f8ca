/*
 * Loads verification phone data and re-subscribes a chosen phone through a repository, passing
 * each outcome to the attached view. Both methods hand a repository observable to the activity's
 * subscribeSimple under a named key. On error the view's loading indicator is hidden before the
 * error is reported.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.repository.PhoneVerificationRepository
import tel.pingme.base.BaseActivity
import tel.pingme.been.VerificationPhone
import contract.VerificationPhoneView

class VerificationPhonePresenter2(mActivity: BaseActivity) : BasePresenter<VerificationPhoneView>(mActivity) {

    private val verificationModel = PhoneVerificationRepository()

    fun loadVerificationData(ym: String, nextPage: String) {
        // Without an attached view, no request is made.
        if (!isViewAttached)
            return

        getActivity().subscribeSimple(
            "getVerificationData",
            verificationModel.getVerificationPhones(ym, nextPage),
            { t -> // OnSuccess
                if (getView()?.onVerificationDataLoaded(t) == true)
                    // Loading stays visible unless the view returns true here; a detached view
                    // gives null and also leaves it shown.
                    getView()?.hideLoading()
            },
            { t -> // OnError
                getView()?.hideLoading()
                getView()?.onError(t)
            }
        )
    }

    /**
     * Unlike loadVerificationData, there is no attached-view check, so the request runs even with
     * no view, and each view call is null-safe.
     */
    fun reSubscribeVerificationPhone(vo: VerificationPhone) {
        getActivity().subscribeSimple(
            "reSubVerificationCodePhone",
            verificationModel.getSubscribeDetail(vo._id, vo.date),
            { t -> // OnSuccess
                getView()?.onReSubscribeSuccess(t)
                // Called after onReSubscribeSuccess, so the view gets the result first.
                getView()?.hideLoading()
            },
            { t -> // OnError
                getView()?.hideLoading()
                getView()?.onError(t)
            }
        )
    }

}
