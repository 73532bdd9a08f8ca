/*
 * A VirtualPhoneAdapter whose init replaces the mode-chosen delegate with ForwardPhoneListHelper,
 * so counting, binding and virtualPhone all go through that helper.
 */
package tel.pingme.ui.adapter

import app.phone.ui.ForwardPhoneListHelper
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhone

class SimpleVirtualPhoneAdapter(activity: BaseActivity, listener: VirtualPhoneAdapter.Listener) :
    VirtualPhoneAdapter(activity, listener) {

    init {
        this.delegate = ForwardPhoneListHelper(activity)
    }

    override val virtualPhone: VirtualPhone?
        get() = delegate.getDeleteVirtualPhone()
}
