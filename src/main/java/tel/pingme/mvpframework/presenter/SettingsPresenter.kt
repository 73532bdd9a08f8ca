/*
 * Settings presenter with an unconstrained view type; it only creates a model and defines no
 * calls.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.base.LoadingView
import tel.pingme.mvpframework.model.UnusedModel

class SettingsPresenter(activity: BaseActivity) : BasePresenter<LoadingView?>(activity) {
    private val settingsModel = UnusedModel()

}
