package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.repository.PhoneVerificationRepository
import tel.pingme.base.BaseActivity
import tel.pingme.been.VerificationPhone
import views.VerificationPhoneView

class VerificationPhonePresenter2(mActivity: BaseActivity) : BasePresenter<VerificationPhoneView>(mActivity) {

    private val verificationModel = PhoneVerificationRepository()

    fun loadVerificationData(ym: String, nextPage: String) {
        if (!isViewAttached)
            return

        activity.subscribeWithKey(
            "getVerificationData",
            verificationModel.getVerificationPhones(ym, nextPage),
            { t -> // OnSuccess
                if (view?.bindVerificationData(t) == true)
                    view?.showLoading()
            },
            { t -> // OnError
                view?.showLoading()
                view?.onError(t)
            }
        )
    }

    fun reSubscribeVerificationPhone(vo: VerificationPhone) {
        activity.subscribeWithKey(
            "reSubVerificationCodePhone",
            verificationModel.getSubscribeDetail(vo._id, vo.date),
            { t -> // OnSuccess
                view?.showReSubscribed(t)
                // Called after showReSubscribed, so the view gets the result first.
                view?.showLoading()
            },
            { t -> // OnError
                view?.showLoading()
                view?.onError(t)
            }
        )
    }

}
