/*
 * Subclass of IOException rather than RuntimeException, taking only a message.
 */
package exception

import java.io.IOException

class ServerException(message: String?) : IOException(message)
