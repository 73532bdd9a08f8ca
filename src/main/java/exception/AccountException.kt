/*
 * Unchecked exception carrying a message, a link (default empty) and linkType (default 0).
 */
package exception

class AccountException @JvmOverloads constructor(message: String?, val link: String = "", val linkType: Int = 0) :
    RuntimeException(message)
