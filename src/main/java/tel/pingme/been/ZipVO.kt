/*
 * Holds three mutable string tags, empty by default, all printed by toString.
 */
package tel.pingme.been

class ZipVO {
    var tag1:String = ""
    var tag2:String = ""
    var tag3:String = ""
    var tag4:String = ""
    override fun toString(): String {
        return "ZipVO(tag1='$tag1', tag2='$tag2', tag3='$tag3')"
    }
}
