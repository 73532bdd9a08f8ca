/*
 * Bundles separate, initially empty dialog and message lists with a nextStartTime string that
 * defaults to empty.
 */
package tel.pingme.been

import tel.pingme.greendao.entry.MessageVO

data class DialogListVO(
    var dialogList: MutableList<DialogVO> = ArrayList(),
    var nextStartTime: String = "",
    var messageList: MutableList<MessageVO> = ArrayList()

)
