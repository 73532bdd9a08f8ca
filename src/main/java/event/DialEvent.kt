/*
 * Data class pairing a number string with a region code; equality compares both.
 */
package event

data class DialEvent(val number: String, val regionCode: String)
