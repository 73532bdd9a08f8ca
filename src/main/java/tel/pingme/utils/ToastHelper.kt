/*
 * Other name for ToastUtils2, so both names share its single current toast.
 */
package tel.pingme.utils

typealias ToastHelper = ToastUtils2
