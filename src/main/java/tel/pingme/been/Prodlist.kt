/*
 * Mutable product entry with id, amount, rate, type, custom start and end, two selection flags and
 * descriptions.
 */
package tel.pingme.been

class Prodlist {
    var pid = ""
    var selected = false
    var amount = 0
    var rate = 0f
    var type = 0
    var customStart = 0
    var customEnd = 0
    var isCheck = false
    var descs: Descs = Descs()
}
