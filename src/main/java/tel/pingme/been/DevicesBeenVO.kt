/*
 * Mutable record for one device entry: text fields default to empty, status to zero, isMyDevice to
 * false.
 */
package tel.pingme.been

/**
 * Being a data class, equals and hashCode compare all sixteen constructor fields.
 */
data class DevicesBeenVO(
    var clientTag: String = "",
    var appVersion: String = "",
    var systemVersion: String = "",
    var model: String = "",
    var platform: String = "",
    var phoneModel: String = "",
    var recentIP: String = "",
    var lastUseDate: String = "",
    var status: Int = 0,
    var imei: String = "",
    var WLANMAC: String = "",
    var BTMAC: String = "",
    var deviceId: String = "",
    var clientName: String = "",
    var isMyDevice: Boolean = false,
    var version: String = ""
)
