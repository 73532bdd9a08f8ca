/*
 * Variant of VirtualPhoneAdapter that uses PhoneNumberListAdapter as its view helper. It reads the
 * helper's selected value straight as a virtual phone index, with no own-phone offset, and returns
 * null when that value is negative.
 */
package app.adapter

import app.ui.adapter.PhoneNumberListAdapter
import com.blankj.utilcode.util.o_2
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhone

class SingleSelectPhoneAdapter(
    activity: BaseActivity,
    listener: VirtualPhoneAdapter.AdapterHost
) :
    VirtualPhoneAdapter(activity,listener) {

    init {
        viewHelper=PhoneNumberListAdapter(activity)
    }

    override fun getSelectedPhone(): VirtualPhone? {
        val selectedIndex=viewHelper.getSelectedCount()
        o_2.t(selectedIndex)
        return if(selectedIndex<0){
            null
        } else
            phoneList!!.virtualPhones[selectedIndex]
    }


}
