package app.annotations

import k8.b_2

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.y_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.p_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object RepeatableAnnotationIds {
     val annotationClassIds: Set<b_2> =
        listOf(
            JvmAnnotationNames.a,
            JvmAnnotationNames.h,
            JvmAnnotationNames.i,
            JvmAnnotationNames.c,
            JvmAnnotationNames.d,
            JvmAnnotationNames.f
        )
            .map { b_2.m(it) }.toSet()

     val repeatableAnnotationId: b_2 = b_2.m(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    fun hasRepeatableAnnotation(klass: p_2): Boolean {
        var found = false
        // found is read right after c returns, so it relies on the visitor being called during
        // that call. Any annotation whose class id equals y_2.a.a() sets it.
        klass.c(object : p_2.c_2 {
            override fun a(classId: b_2, source: y0_2): p_2.a_2? {
                if (classId == y_2.a.a()) {
                    found = true
                }
                return null
            }

            override fun visitEnd() {
            }
        }, null)
        return found
    }
}
