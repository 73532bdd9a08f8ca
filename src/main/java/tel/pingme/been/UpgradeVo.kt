/*
 * Holds one upgrade offer's version number, date, download link, tip lines and size, with equality
 * and hashing that both cover all five fields.
 */
package tel.pingme.been

data class UpgradeVo(
    val latestVersion: Long,

    val date: String,

    var downloadUrl: String,

    val tips: MutableList<String> = mutableListOf(),
    val size:Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeVo) return false

        if (latestVersion != other.latestVersion) return false
        if (date != other.date) return false
        if (downloadUrl != other.downloadUrl) return false
        // List equality compares the tips element by element in order.
        if (tips != other.tips) return false
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latestVersion.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + downloadUrl.hashCode()
        result = 31 * result + tips.hashCode()
        // The Int size is added as it is, since an Int's hash is its own value.
        result = 31 * result + size
        return result
    }
}
