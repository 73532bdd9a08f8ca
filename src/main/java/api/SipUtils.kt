/*
 * Form-encodes a user name as UTF-8, so "a b@c" becomes "a+b%40c".
 */
package api

import java.net.URLEncoder

object SipUtils {
    @JvmStatic
    fun encode(user: String): String = URLEncoder.encode(user, "UTF-8")
}
