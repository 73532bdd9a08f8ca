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
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        activity.subscribeSimple("getManagePlanList", planModel.getManagePlanList(virtualNumber), { planListVO ->
            mView?.hideLoading()
            mView?.showPlanList(planListVO)
        }, { throwable -> onManagePlanListError(throwable) })
    }

    private fun onManagePlanListError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    fun loadPlans() {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        // The plan list is filtered by the constructor's code and type.
        this.activity.subscribeSimple("getPlanList", this.planModel.getPlanList(this.code, this.type), { planListVO ->
            mView?.hideLoading()
            mView?.showPlanSelection(planListVO)
        }, { throwable -> onGetPlanListError(throwable) })
    }

    private fun onGetPlanListError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    fun loadPreChangePlan(virtualNumber: String, planId: String) {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        // The pre-change data for planId on this number goes to showChangePlanList.
        activity.subscribeSimple("preChangePlan", planModel.preChangePlan(virtualNumber, planId), { data ->
            mView?.hideLoading()
            mView?.showChangePlanList(data)
        }, { throwable -> onPreChangePlanError(throwable) })
    }

    private fun onPreChangePlanError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    fun subscribeVirtualPhone(planId: String) {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        // Subscribes the constructor's number under the chosen planId, with all four fixed values
        // sent.
        activity.subscribeSimple("subVirtualPhone", planModel.subVirtualPhone(code, type, telCode, number, planId), { data ->
            mView?.hideLoading()
            mView?.showSubscribe(data)
        }, { throwable -> onSubscribeError(throwable) })
    }

    private fun onSubscribeError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    /**
     * The type parameter shadows the constructor's type, so this call sends the argument, not the
     * field.
     */
    fun changePlan(virtualNumber: String, planId: String, type: String) {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        activity.subscribeSimple("changePlan", planModel.changePlan(virtualNumber, planId, type), { data ->
            mView?.hideLoading()
            mView?.onChangePlanSuccess(data)
        }, { throwable -> onChangePlanError(throwable) })
    }

    private fun onChangePlanError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

}
