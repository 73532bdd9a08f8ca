package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import tel.pingme.been.VerificationPhone

class VerificationPhonePresenter(activity: BaseActivity) : BaseVerificationPhonePresenter(activity) {

    // 加载订阅的号码列表
    override fun loadPhoneList(ym: String, nextPage: String) {
        if (!isViewAttached) {
            return
        }
        // showLoading runs only when handleVerifiedPhone returns true.
        activity.subscribeWithKey("getData", api.getVerificationPhones(ym, nextPage), onNext = {
            val handle = view?.handleVerifiedPhone(it)
            if (handle == true) {
                view?.showLoading()
            }
        }, onError = {
            view?.showLoading()
            view?.onError(it)
        })
    }

    // 重新订阅电话号码
    fun reSubscribePhone(vo: VerificationPhone) {
        // There is no attachment check: the request is still made without a view, and only the
        // null-safe view calls are skipped.
        activity.subscribeWithKey("reSubVerificationCodePhone", api.getSubscribeDetail(vo._id, vo.date), onNext = {
            view?.showSubscribed(it)
            view?.showLoading()
        }, onError = {
            view?.showLoading()
            view?.onError(it)
        })
    }
}
