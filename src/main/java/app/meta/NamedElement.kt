/*
 * A Declaration that carries a name, unlike Named, which is not a Declaration.
 */
package app.meta

interface NamedElement : Declaration {
    val name: kotlin.reflect.jvm.internal.impl.name.Name
}
