/*
 * Carries a single immutable boolean flag as an event payload.
 */
package event

class BooleanEvent(val flag: Boolean)
