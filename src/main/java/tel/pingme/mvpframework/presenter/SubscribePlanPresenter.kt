/*
 * Loads the plans for a given code and type, and subscribes a virtual number to one of them. Each
 * repository Observable goes through the activity's keyed subscription, with the view's loading
 * state shown before the request and hidden again in both callbacks.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.repository.PlanRepository
import tel.pingme.base.BaseActivity
import contract.ChoosePlanView

class SubscribePlanPresenter(activity : BaseActivity, private val code: String, private val type: String, private val telCode: String, private val number: String) : BasePresenter<ChoosePlanView>(activity){
    private val planRepository = PlanRepository()

    fun getPlanList() {

        // With no view attached, return before showing loading or starting the request.
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getPlanList",
            planRepository.getPlanList(code,type),
            onNext = {
            getView()?.hideLoading()
            getView()?.showPlanList(it)
        }, onError = {
            getView()?.hideLoading()
            getView()?.onError(it)
        })

    }


    /**
     * Sends count together with the code, type, telCode and number fixed at construction.
     */
    fun subscribeVirtualPhone(count: Int) {

        if (!isViewAttached) {
            return
        }

        getView()?.showLoading()
        getActivity().subscribeSimple(
            "subVirtualPhone",
            planRepository.subscribePlan(
                code,
                type,
                telCode,
                number,
                count
            ),
            onNext = {
                getView()?.hideLoading()
                getView()?.showSubscribeResult(it)
            }, onError = {
                getView()?.hideLoading()
                getView()?.onError(it)
            })
    }

}
