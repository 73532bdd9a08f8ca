/*
 * Other name for AdHelper, with its web page and banner helpers.
 */
package tel.pingme.utils

typealias LinkHelper = AdHelper
