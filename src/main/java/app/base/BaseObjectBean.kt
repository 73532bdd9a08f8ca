/*
 * Generic serializable response wrapper pairing a result with a return code and message.
 */
package app.base

import java.io.Serializable

data class BaseObjectBean<T>(var result: T, var retcode: Int, var retmsg: String) : Serializable
