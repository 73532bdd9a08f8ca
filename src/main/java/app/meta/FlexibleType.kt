/*
 * A type with an optional lower bound and a marked-nullable flag, both read by isValueNotNullable.
 */
package app.meta

interface FlexibleType : TypeOwner {
    val lowerBound: TypeOwner?
    val isMarkedNullable: Boolean
}
