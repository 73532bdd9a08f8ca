/*
 * Wraps a single immutable string in the property named r.
 */
package event

class TextEvent(val r: String)
