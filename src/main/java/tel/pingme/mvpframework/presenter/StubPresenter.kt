/*
 * Creates a StubRepository2 during construction without keeping it, and adds nothing to
 * BasePresenter for its LoadingView.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import repository.StubRepository2
import tel.pingme.base.BaseActivity
import tel.pingme.base.LoadingView

class StubPresenter(activity: BaseActivity) : BasePresenter<LoadingView>(activity) {

    init {
        StubRepository2()
    }

}
