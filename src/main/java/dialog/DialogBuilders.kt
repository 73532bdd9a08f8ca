/*
 * Gives three names to the same AlertDialogBuilder class, so each of them can stand wherever
 * another is expected.
 */
package dialog

typealias MessageDialogBuilder = tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
typealias IconDialogBuilder = tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
typealias CustomDialogBuilder = tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
