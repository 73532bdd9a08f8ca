/*
 * Presenter base that binds a history view, exposes date page view behaviour and gives subclasses
 * one SubscriptionModel.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.DatePageView
import app.ui.view.HistoryView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.SubscriptionModel

abstract class BaseServicePresenter(activity: BaseActivity) :
        BasePresenter<HistoryView>(activity), DatePageView {

    protected val model = SubscriptionModel()
}
