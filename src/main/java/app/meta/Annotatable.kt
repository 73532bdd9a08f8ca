/*
 * A declaration exposing its annotations, a local flag and lookup by name.
 */
package app.meta

interface Annotatable : Declaration {
    val annotations: Collection<AnnotationInfo>
    val isLocal: Boolean
    fun findAnnotation(fqName: kotlin.reflect.jvm.internal.impl.name.FqName): AnnotationInfo?
}
