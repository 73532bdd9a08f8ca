/*
 * Callback contract for an SMS list, with results flagged as search or not, and deletions reported
 * by position.
 */
package app.ui.view

import exception.UnsupportedFeatureException
import tel.pingme.base.LoadingView
import tel.pingme.been.SmsVO

interface SmsListView : LoadingView {
    /**
     * isRegister and updateMissCallCount declare UnsupportedFeatureException, so Java callers must
     * handle it as a checked exception.
     */
    @Throws(UnsupportedFeatureException::class)
    fun isRegister(result: Boolean)
    fun getVirtualPhoneByAccountSucc()
    fun onGetSmsListSuccess(result: List<SmsVO>, search: Boolean)
    fun onDelSMSSuc(position: Int)
    @Throws(UnsupportedFeatureException::class)
    fun updateMissCallCount(count: Int)
    fun shouldShowWebChat(result: String)
}
