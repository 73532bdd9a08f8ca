/*
 * Presenter base that binds a verification code number view, exposes month page view behaviour and
 * gives subclasses one shared BaseModel.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.MonthPageView
import app.ui.view.VerificationCodeNumberView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.SubscriptionModel

abstract class BaseModelPresenter(activity: BaseActivity) :
        BasePresenter<VerificationCodeNumberView>(activity), MonthPageView {

    protected val model = SubscriptionModel()
}
