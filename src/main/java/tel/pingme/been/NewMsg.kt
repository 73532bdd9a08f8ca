/*
 * Mutable message record; linkType starts at -1 while the other numbers start at zero.
 */
package tel.pingme.been

class NewMsg {

    var msgId = 0
    var link: String = ""
    var linkType = -1
    var text: String = ""
    var repeatRate = 0f
}
