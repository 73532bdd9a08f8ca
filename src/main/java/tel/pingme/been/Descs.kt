/*
 * Three mutable text fields, empty by default; equality compares references, not values.
 */
package tel.pingme.been

class Descs {
    var subTitle: String = ""
    var title: String = ""
    var tip: String = ""
}
