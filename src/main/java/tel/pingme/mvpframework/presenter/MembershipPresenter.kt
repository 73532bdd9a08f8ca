/*
 * Loads membership plans and subscription tips from MembershipModel into a MembershipView. Both
 * public calls return early without an attached view, show loading, then pass the model's
 * observable to subscribeSimple with a name. Each callback hides loading before showing the result
 * or the error.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.MembershipView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.TipListVO
import tel.pingme.mvpframework.model.MembershipModel

class MembershipPresenter(activity: BaseActivity) : BasePresenter<MembershipView>(activity) {
  private val model: MembershipModel = MembershipModel()

  fun loadMembershipPlans() {
    if (!isViewAttached) {
      return
    }
    getView()?.showLoading()
    val o = model.getMembershipPlans()
    getActivity().subscribeSimple(
      "getMembershipPlanList",
      o,
      { this.acceptMembershipPlans(it) },
      { this.handleMembershipPlansError(it) },
    )
  }

  /**
   * The type is passed straight to getTips. The result comes back as a TipListVO for showTips,
   * under the subscription name subMembership.
   */
  fun subscribeMembership(type: Int) {
    if (!isViewAttached) {
      return
    }
    getView()?.showLoading()
    val o = model.getTips(type)
    getActivity().subscribeSimple(
      "subMembership",
      o,
      { this.acceptSubMembership(it) },
      { this.handleSubMembershipError(it) },
    )
  }

  private fun acceptMembershipPlans(vo: MembershipPlanVO) {
    getView()?.hideLoading()
    getView()?.showMembershipPlan(vo)
  }

  private fun handleMembershipPlansError(e: Throwable) {
    getView()?.hideLoading()
    getView()?.onError(e)
  }

  private fun acceptSubMembership(vo: TipListVO) {
    getView()?.hideLoading()
    getView()?.showTips(vo)
  }

  private fun handleSubMembershipError(e: Throwable) {
    getView()?.hideLoading()
    getView()?.onError(e)
  }
}
