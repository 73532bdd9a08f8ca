/*
 * Holds three banner ad unit ID strings, each defaulting to empty.
 */
package tel.pingme.been

class AdUnitID {

    var bannerUnitId1: String = ""
    var bannerUnitId2: String = ""
    var bannerUnitId3: String = ""

}
