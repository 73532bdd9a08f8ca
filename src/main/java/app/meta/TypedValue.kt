/*
 * A type that also reports which primitive type it is.
 */
package app.meta

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

interface TypedValue: TypeOwner {
    val type: PrimitiveType
}
