/*
 * Other name for CallDialogUtils; both names refer to the same type.
 */
package tel.pingme.utils

typealias AppRouter = CallDialogUtils
