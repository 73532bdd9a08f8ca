/*
 * Base for presenters driving a VerificationPhoneView under the HistoryPresenter contract;
 * subclasses make their calls through the shared repository.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.repository.PhoneVerificationRepository
import tel.pingme.base.BaseActivity
import contract.HistoryPresenter
import contract.VerificationPhoneView

/* 验证码号码列表 Presenter 的公共基类，持有数据仓库 */
abstract class BaseVerificationPhonePresenter(activity: BaseActivity) : BasePresenter<VerificationPhoneView>(activity), HistoryPresenter {

    protected val api = PhoneVerificationRepository()
}
