/*
 * Holds a list of AccountInfo entries, empty by default and replaceable.
 */
package tel.pingme.been

data class AccountListVO(

    var phoneList: List<AccountInfo> = ArrayList()
)
