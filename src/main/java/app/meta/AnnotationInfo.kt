/*
 * An annotation's class, class id and named arguments; isHidden and hasNoDefault default to false.
 */
package app.meta

interface AnnotationInfo : Declaration {
    val classDescriptor: ClassDescriptor?
    val classId: kotlin.reflect.jvm.internal.impl.name.ClassId?
    val arguments: Collection<Named>
    val isHidden: Boolean
        get() = false
    val hasNoDefault: Boolean
        get() = false
}
