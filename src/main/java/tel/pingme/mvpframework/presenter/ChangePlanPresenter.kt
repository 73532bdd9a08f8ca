/*
 * Runs a plan screen through PlanModel. The constructor fixes the code, type, telCode and number
 * the presenter works on. Every method returns early when no view is attached. Otherwise it shows
 * loading, then hides it on both success and error before passing the result or error to the view.
 * loadPlans and subscribeVirtualPhone use the constructor values, while the manage, pre-change and
 * change calls take the virtual number per call.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.PlanModel
import app.ui.view.PlanChangeView

/**
 * These five values stay fixed for the presenter's lifetime.
 */
class ChangePlanPresenter(activity: BaseActivity, private val code: String, private val type: String, private val telCode: String, private val number: String) : BasePresenter<PlanChangeView>(activity) {
    private val planModel = PlanModel()

    fun loadManagePlans(virtualNumber: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getManagePlanList", planModel.getPlanList(virtualNumber), { planListVO ->
            getView()?.hideLoading()
            getView()?.showPlanList(planListVO)
        }, { throwable -> onManagePlanListError(throwable) })
    }

    private fun onManagePlanListError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    fun loadPlans() {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        // The plan list is filtered by the constructor's code and type.
        this.getActivity().subscribeSimple("getPlanList", this.planModel.fetchPlans(this.code, this.type), { planListVO ->
            getView()?.hideLoading()
            getView()?.showPlanSelection(planListVO)
        }, { throwable -> onGetPlanListError(throwable) })
    }

    private fun onGetPlanListError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    fun loadPreChangePlan(virtualNumber: String, planId: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        // The pre-change data for planId on this number goes to showChangePlanList.
        getActivity().subscribeSimple("preChangePlan", planModel.previewPlanChange(virtualNumber, planId), { data ->
            getView()?.hideLoading()
            getView()?.showChangePlanList(data)
        }, { throwable -> onPreChangePlanError(throwable) })
    }

    private fun onPreChangePlanError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    fun subscribeVirtualPhone(planId: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        // Subscribes the constructor's number under the chosen planId, with all four fixed values
        // sent.
        getActivity().subscribeSimple("subVirtualPhone", planModel.subscribePlan(code, type, telCode, number, planId), { data ->
            getView()?.hideLoading()
            getView()?.showSubscribe(data)
        }, { throwable -> onSubscribeError(throwable) })
    }

    private fun onSubscribeError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    /**
     * The type parameter shadows the constructor's type, so this call sends the argument, not the
     * field.
     */
    fun changePlan(virtualNumber: String, planId: String, type: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("changePlan", planModel.changePlan(virtualNumber, planId, type), { data ->
            getView()?.hideLoading()
            getView()?.onChangePlanSuccess(data)
        }, { throwable -> onChangePlanError(throwable) })
    }

    private fun onChangePlanError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

}
