/*
 * Extends BaseView with fixed return values and empty callbacks; getCount is the only member that
 * reads configuration, taking DEFAULT_INDEX from the user system info in AppConfigHolder.
 */
package tel.pingme.verify

import android.app.Activity
import app.message.AppConfigHolder
import tel.pingme.mvpframework.presenter.AccountPresenter
import ui.mvp.BaseView

class DefaultNumberPresenter(activity: Activity) : BaseView() {

    override fun getLayoutId(): Int = 0

    override fun loadData(): Int = 2131492913

    override fun getPageType(): Int = -1

    override fun getStatus(): Int = 0

    // Falls back to index 2 when no default index is configured
    override fun getCount(): Int {
        val defaultIndex =
            AppConfigHolder.getUserSystemInfo().DEFAULT_INDEX
        // Only -1 counts as unset, so a DEFAULT_INDEX of -1 returns 2, while 0 or any other value
        // is returned unchanged.
        return if (defaultIndex == -1) 2 else defaultIndex
    }

    override fun refresh() {}

    override fun setEnabled(enable: Boolean) {}

    override fun bindPresenter(presenter: AccountPresenter) {}

    override fun getPosition(): Int = 3
}
