/*
 * Finds the first annotation whose class id's fully qualified name equals fqName, or null.
 */
package app.meta

interface AnnotatedContainer : Annotatable {
    override fun findAnnotation(fqName: kotlin.reflect.jvm.internal.impl.name.FqName): AnnotationInfo? =
        annotations.firstOrNull { ai -> ai.classId?.asSingleFqName() == fqName }
}
