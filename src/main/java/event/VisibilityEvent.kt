/*
 * Holds one read-only boolean flag and nothing else.
 */
package event

class VisibilityEvent(val flag: Boolean)
