/*
 * Single-method callback that hands an AccountInfo value to its receiver.
 */
package tel.pingme.widget

import tel.pingme.been.AccountInfo

interface AccountInfoCallback {
    fun accept(accountInfo: AccountInfo)
}
