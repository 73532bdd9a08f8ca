/*
 * A type that can produce an expanded TypeOwner on demand.
 */
package app.meta

interface WrappedType : TypeOwner {
    fun getExpandedType(): TypeOwner
}
