/*
 * Wraps one immutable boolean flag with no other state or behavior.
 */
package event

class EnabledEvent(val flag: Boolean)
