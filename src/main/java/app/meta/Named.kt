/*
 * Anything that carries a Kotlin name without being a Declaration.
 */
package app.meta

interface Named {
    val name: kotlin.reflect.jvm.internal.impl.name.Name
}
