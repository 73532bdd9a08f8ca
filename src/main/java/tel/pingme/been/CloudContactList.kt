/*
 * Pairs a mutable CloudContactVO list with nextStartTime, which defaults to empty.
 */
package tel.pingme.been

data class CloudContactList(
    var addressBookList: MutableList<CloudContactVO> = mutableListOf(),
    var nextStartTime: String = ""
)
