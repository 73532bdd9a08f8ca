/*
 * Holds a phone number with its code, tag and chat flag, and can be serialized.
 */
package tel.pingme.been

import com.coorchice.library.utils.LogUtils
import java.io.Serializable

data class PhoneInfo(
    var telCode: String = "",
    var phone: String = "",
    var tag: String = "",
    var canChat: Boolean = false,
): Serializable {
    companion object {
        /**
         * Fixed so that stored instances stay readable while the class shape stays compatible.
         */
        private const val serialVersionUID = 1L
    }

    /**
     * This compares only phone numbers: either phones match, or telCode joined to phone on one side
     * equals the phone on the other side. For example, telCode "1" with phone "555" equals an object
     * whose phone is "1555", whatever its telCode, in either order.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PhoneInfo) {
            // Logs both sides every time this object is compared with another PhoneInfo.
            LogUtils.i("telCode $telCode phone $phone tag $tag  other.telCode ${other.telCode} other.phone ${other.phone} ")
            phone == other.phone
                || "$telCode$phone" == other.phone
                || phone == "${other.telCode}${other.phone}"
        } else false
    }

    /**
     * Equal objects may differ in every field, and a phone may match another that only ends with it,
     * so no field can be hashed; a single shared value keeps hashing consistent with equals.
     */
    override fun hashCode(): Int = 0

}
