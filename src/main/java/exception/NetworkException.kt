/*
 * Open IOException subclass, hence checked in Java, whose message defaults to empty and returnCode
 * to -1.
 */
package exception

import java.io.IOException

open class NetworkException @JvmOverloads constructor(message: String? = "", val returnCode: Int = -1) : IOException(message)
