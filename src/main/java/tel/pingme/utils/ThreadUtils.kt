/*
 * Other name for ThreadInfo, reaching the same object.
 */
package tel.pingme.utils

typealias ThreadUtils = ThreadInfo
