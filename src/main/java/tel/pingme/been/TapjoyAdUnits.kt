/*
 * Holds a Tapjoy id and three named ad units, all empty by default; toString prints each of the
 * four fields quoted.
 */
package tel.pingme.been

class TapjoyAdUnits {
    var tapjoyId: String = ""
    var checkInName: String = ""
    var videoName: String = ""
    var missionName: String = ""
    override fun toString(): String {
        return "TapjoyAdUnits(tapjoyId='$tapjoyId', checkInName='$checkInName', videoName='$videoName', missionName='$missionName')"
    }

}
