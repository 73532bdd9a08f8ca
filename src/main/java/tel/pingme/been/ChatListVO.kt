/*
 * Holds a replaceable list of ChatVO entries, empty unless one is supplied.
 */
package tel.pingme.been

data class ChatListVO(
    var chatList: List<ChatVO> = listOf()
)
