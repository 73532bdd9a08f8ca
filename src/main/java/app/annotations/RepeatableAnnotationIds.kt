/*
 * Holds ClassId constants for a fixed group of JVM annotation names and checks a compiled Kotlin
 * class for one specific meta-annotation by walking its class annotations with a visitor.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.name.ClassId

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

object RepeatableAnnotationIds {
     /**
      * Six annotation names are turned into top-level ClassIds, and the Set makes membership
      * checks independent of list order.
      */
     val annotationClassIds: Set<ClassId> =
        listOf(
            JvmAnnotationNames.METADATA_FQ_NAME,
            JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
            JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
            JvmAnnotationNames.TARGET_ANNOTATION,
            JvmAnnotationNames.RETENTION_ANNOTATION,
            JvmAnnotationNames.DOCUMENTED_ANNOTATION
        )
            .map { ClassId.topLevel(it) }.toSet()

     val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    /**
     * Returns true when any class annotation's ClassId equals the JvmAbi repeatable-container
     * meta-annotation; a class with no annotations yields false.
     */
    fun hasRepeatableAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        // Captured by the visitor and read once loadClassAnnotations returns, so it reflects only
        // callbacks made during that call.
        var found = false
        klass.loadClassAnnotations(object : KotlinJvmBinaryClass.AnnotationVisitor {
            override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
                if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
                    found = true
                }
                // Returning null skips each annotation's arguments, since only the ClassId is
                // compared.
                return null
            }

            override fun visitEnd() {
            }
        }, null)
        return found
    }
}
