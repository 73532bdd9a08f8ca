/*
 * Loads verification-code phone numbers month by month and re-subscribes a single number. Results
 * go to the view, and the loading indicator is hidden on errors and on successes the view accepts.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhone
import tel.pingme.been.VerificationPhoneVO

class VerificationCodePresenter(activity: BaseActivity) :
    BaseModelPresenter(activity) {

    /**
     * The month string and the nextPage token go to the model unchanged. The loading indicator is
     * hidden only when the view's callback returns true.
     */
    override fun loadMonthPage(ym: String, nextPage: String) {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("getData", model.getVerificationPhoneList(ym, nextPage), {
            if (getView()?.onGetSubCodeNumberListSuccess(it as VerificationPhoneVO) == true) {
                getView()?.hideLoading()
            }
        }, {
            getView()?.hideLoading()
            getView()?.onError(it)
        })
    }

    /**
     * The number is re-subscribed using its id and date. The loading indicator is hidden after
     * either outcome.
     */
    fun reSubscribeVerificationCode(vo: VerificationPhone) {
        getActivity().subscribeSimple("reSubVerificationCodePhone",
            model.reSubscribeVerificationCode(vo._id, vo.date),
            {
                getView()?.onReSubVerificationCodePhone(it as SubscribeVO)
                getView()?.hideLoading()
            }, {
                getView()?.hideLoading()
                getView()?.onError(it)
            })
    }

}
