/*
 * Data class holding a count that defaults to zero, with generated equality.
 */
package event

data class NewMessageNotifyEvent(val count: Int = 0)
