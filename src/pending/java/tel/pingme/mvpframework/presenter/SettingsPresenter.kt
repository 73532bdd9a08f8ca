/*
 * Settings presenter with an unconstrained view type; it only creates a model and defines no
 * calls.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.UnusedModel

class SettingsPresenter(activity: BaseActivity) : BasePresenter<Any?>(activity) {
    private val settingsModel = UnusedModel()

}
