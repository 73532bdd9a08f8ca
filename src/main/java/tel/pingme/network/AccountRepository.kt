/*
 * Copies a RoverAccountVO's call PIN, phone, email and telephone code onto the session's current
 * user, then saves that user.
 */
package tel.pingme.network

import tel.pingme.been.RoverAccountVO
import tel.pingme.greendao.manager.GreenDaoManager
import tel.pingme.greendao.manager.SipSessionManager
import tel.pingme.greendao.manager.UserSessionManager

class AccountRepository(
    val retrofitClient: ApiClient,
    private val userSessionManager: UserSessionManager,
    private val greenDaoManager: GreenDaoManager,
    private val sipSessionManager: SipSessionManager
) {

    fun applyAccount(account: RoverAccountVO, coverMode: Boolean) {
        val user = userSessionManager.getCurrentUser()
        user.CALLPIN = account.callpin
        user.PHONE = account.phone
        user.EMAIL = account.email
        user.TELE_CODE = account.telCode
        // The native phone is the full phone with a leading telephone code stripped. For example,
        // "8612345" with code "86" gives "12345". A phone not starting with the code is kept
        // whole.
        user.NATIVE_PHONE = account.phone.removePrefix(account.telCode)
        userSessionManager.saveUser(user)
    }
}
