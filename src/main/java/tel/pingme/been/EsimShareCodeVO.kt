/*
 * Mutable holder for eSIM share fields, each defaulting to empty.
 */
package tel.pingme.been

class EsimShareCodeVO {
    var activationCode : String = ""
    var esimId  : String = ""
    var name  : String = ""
    var qrcode  : String = ""
    var smdpAddress  : String = ""
}
