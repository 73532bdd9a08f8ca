/*
 * A Named that also exposes a class id and a short name.
 */
package app.meta

interface NamedReference : Named {
    val classIdOf: kotlin.reflect.jvm.internal.impl.name.ClassId
    val shortName: kotlin.reflect.jvm.internal.impl.name.Name
}
