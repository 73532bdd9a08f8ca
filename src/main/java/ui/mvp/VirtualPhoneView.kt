/*
 * Screen contract for listing virtual phones with loading, empty and swipe states.
 */
package ui.mvp

import tel.pingme.been.VirtualPhoneListVO

interface VirtualPhoneView {
    fun showLoading()
    fun getItemCount(): Int
    fun hideLoading()
    fun setEmpty(isEmpty: Boolean)
    fun showVirtualPhones(phones: VirtualPhoneListVO)
    fun setSwipeEnabled(enabled: Boolean)
}
