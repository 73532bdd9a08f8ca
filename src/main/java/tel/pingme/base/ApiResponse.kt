/*
 * Serializable envelope holding a result with retcode, retmsg and rettitle defaults.
 */
package tel.pingme.base

import java.io.Serializable

class ApiResponse<T>(var result: T, var retcode: Int = 0, var retmsg: String = "", var rettitle: String = "") : Serializable
