/*
 * Describes one payment option with its title, link, type, selection flag and product list.
 */
package tel.pingme.been

/**
 * A plain class rather than a data class, so two instances are equal only when they are the same
 * object.
 */
class PaymentMethod {
    var isCheck = false
    var needSetPhone = false //是否需要填写手机号
    var url = ""
    var type = ""
    var title = ""
    var prodList = mutableListOf<Prodlist>()
}
