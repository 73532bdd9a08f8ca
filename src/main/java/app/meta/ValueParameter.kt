/*
 * An annotatable function parameter with a name, a type and a vararg flag.
 */
package app.meta

interface ValueParameter : Annotatable {
    val name: kotlin.reflect.jvm.internal.impl.name.Name
    val type: TypeOwner
    val isVararg: Boolean
}
