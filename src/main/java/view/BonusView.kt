/*
 * View contract for refresh, loading-dialog, list, user, record, bonus, account and phone display,
 * plus the layout id.
 */
package view

import app.model.UserSession
import event.VisibilityEvent
import tel.pingme.been.BonusVO
import tel.pingme.mvpframework.presenter.ProfilePresenter

interface BonusView{

    fun refresh()
    fun setRefreshing(refreshing: Boolean)
    fun hideRefreshing()
    fun clearList()
    fun showLoadingDialog()
    fun hideLoadingDialog()
    fun showList(visibilityEvent: VisibilityEvent)
    fun setVisible(isVisible: Boolean)
    fun showUser(profilePresenter: ProfilePresenter)
    fun showRecord(userSession: UserSession,invalidate:Boolean)
    fun showBonus(bonusVO: BonusVO)
    fun showAccount(accountAliPay: String,invalidate:Boolean)
    fun showPhone(phoneNumber: String,invalidate:Boolean)
    fun showEmpty()
    /**
     * This method and hideLoadingMore have empty default bodies, so implementations need not
     * override them.
     */
    fun showLoadingMore() {

    }

    fun hideLoadingMore() {

    }

    fun getLayoutId(): Int
}
