/*
 * Presenter with no typed view and no behaviour beyond BasePresenter.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.base.LoadingView

class PlaceholderPresenter(activity: BaseActivity) : BasePresenter<LoadingView?>(activity)
