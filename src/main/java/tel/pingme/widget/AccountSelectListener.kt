/*
 * Callback that receives one AccountInfo through onAccountSelected.
 */
package tel.pingme.widget

import tel.pingme.been.AccountInfo

interface AccountSelectListener {
    fun onAccountSelected(account: AccountInfo)
}
