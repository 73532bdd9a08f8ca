/*
 * delegate.ViewDelegate under the number-list strategy's own member names; calls it does not take are ignored.
 */
package wa

import android.view.LayoutInflater
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO

/**
 * Implementers supply createBinding, bindPhone, onStateChanged and showToast; the overrides below
 * route the parent's calls to them.
 */
interface ViewDelegate<B> : delegate.ViewDelegate<B> {
    fun createBinding(layoutInflater: LayoutInflater): B
    fun bindPhone(vo: VirtualPhone)
    fun onStateChanged(showDialog: Boolean)
    fun showToast()

    override fun inflate2(layoutInflater: LayoutInflater): B = createBinding(layoutInflater)
    /**
     * initViews comes from the parent interface; bindView only forwards to it.
     */
    override fun bindView(binding: B) = initViews(binding)
    override fun showPhoneDetail(vo: VirtualPhone) = bindPhone(vo)
    /**
     * The empty flag arrives unchanged as the showDialog argument of onStateChanged.
     */
    override fun setEmptyState(empty: Boolean) = onStateChanged(empty)
    /**
     * Here retry only calls showToast.
     */
    override fun retry() = showToast()
    override fun showPhoneList(listVO: VirtualPhoneListVO) {}
    override fun handleAreaCode(vo: AreaCodeTreeVO) {}
    override fun onRegisterState(regsiterAndGet: Boolean) {}
    override fun isRegister(isRegister: Boolean) {}
    override fun onResume() {}
    override fun onUpdateNumberInfoSuccess() {}
}
