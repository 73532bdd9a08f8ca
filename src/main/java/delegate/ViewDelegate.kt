/*
 * An MvpView written under the delegate's own member names; the activity's calls are passed on to them.
 */
package delegate

import android.view.LayoutInflater
import tel.pingme.been.AppListVO
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO

/**
 * Each MvpView method overridden at the bottom forwards to a delegate method, so an implementer
 * writes the delegate's versions and the activity's MvpView calls reach them.
 */
interface ViewDelegate<B> : MvpView<B> {
    fun inflate2(layoutInflater: LayoutInflater): B
    fun bindView(binding: B)
    fun bindListeners()
    fun showPhoneDetail(vo: VirtualPhone)
    fun showPhoneList(listVO: VirtualPhoneListVO)
    fun handleAreaCode(vo: AreaCodeTreeVO)
    fun onRegisterState(regsiterAndGet: Boolean)
    /**
     * These have empty default bodies, so implementers override only the ones they need.
     * isRegister, onResume and onUpdateNumberInfoSuccess are not forwarded and still need their
     * own bodies.
     */
    fun setEmptyState(empty: Boolean) {}
    fun retry() {}
    fun onGetAppListByAccountSuccess(result: AppListVO) {}
    fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO) {}

    override fun inflateBinding(layoutInflater: LayoutInflater): B = inflate2(layoutInflater)
    override fun initViews(binding: B) = bindView(binding)
    override fun setupBackButton() = bindListeners()
    override fun onVirtualPhoneSelected(vo: VirtualPhone) = showPhoneDetail(vo)
    override fun showVirtualPhones(listVO: VirtualPhoneListVO) = showPhoneList(listVO)
    override fun showAreaCodes(vo: AreaCodeTreeVO) = handleAreaCode(vo)
    /**
     * The active flag reaches onRegisterState unchanged.
     */
    override fun setActive(active: Boolean) = onRegisterState(active)
}
