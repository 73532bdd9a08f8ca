/*
 * Loads subscribed verification phones by ym and nextPage and re-subscribes a phone, passing
 * results to the view; every error path hides loading before reporting the error.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import tel.pingme.been.VerificationPhone

class VerificationPhonePresenter(activity: BaseActivity) : BaseVerificationPhonePresenter(activity) {

    // 加载订阅的号码列表
    override fun loadPhoneList(ym: String, nextPage: String) {
        // No request is made without an attached view.
        if (!isViewAttached) {
            return
        }
        // hideLoading runs only when onVerificationDataLoaded returns true.
        getActivity().subscribeSimple("getData", api.getVerificationPhones(ym, nextPage), onNext = {
            val handle = getView()?.onVerificationDataLoaded(it)
            if (handle == true) {
                getView()?.hideLoading()
            }
        }, onError = {
            getView()?.hideLoading()
            getView()?.onError(it)
        })
    }

    // 重新订阅电话号码
    fun reSubscribePhone(vo: VerificationPhone) {
        // Looks up subscription detail by the phone's _id and date; on success the view gets the
        // result before loading is hidden.
        getActivity().subscribeSimple("reSubVerificationCodePhone", api.getSubscribeDetail(vo._id, vo.date), onNext = {
            getView()?.onReSubscribeSuccess(it)
            getView()?.hideLoading()
        }, onError = {
            getView()?.hideLoading()
            getView()?.onError(it)
        })
    }
}
