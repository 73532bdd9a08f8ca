/*
 * Resolves a Java class model to a Kotlin class descriptor by one of three routes. Classes of
 * SOURCE origin come from the source-resolution cache. Nested classes are found in their outer
 * class's inner-class scope, and any other class in the first package fragment of its parent
 * package. Null is returned when the chosen route finds nothing or the class has no fqName.
 */
package rentato

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

class ClassDescriptorResolver(val packageFragmentProvider: LazyJavaPackageFragmentProvider, private val javaResolverCache: JavaResolverCache) {
    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName
        if (fqName != null && javaClass.lightClassOriginKind == LightClassOriginKind.SOURCE) {
            return javaResolverCache.getClassResolvedFromSource(fqName)
        }

        // When outerClass is set, the class is looked up by its own name in the
        // unsubstitutedInnerClassesScope of the class outerClass resolves to.
        val outerClass = javaClass.outerClass
        if (outerClass != null) {
            // Recursion climbs one level per nesting: for Outer.Inner it resolves Outer, then
            // looks up Inner by its simple name. A null outer descriptor or a classifier that is
            // not a class gives null.
            val outerDescriptor = resolveClass(outerClass)
            val innerClassesScope = outerDescriptor?.unsubstitutedInnerClassesScope
            val classifier = innerClassesScope?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }

        fqName ?: return null
        val fqParent = fqName.parent()
        // For a top-level a.b.C the parent is a.b, and only the first fragment returned is
        // searched.
        val packageFragment = packageFragmentProvider.getPackageFragments(fqParent).firstOrNull()
        return packageFragment?.`findClassifierByJavaClass$descriptors_jvm`(javaClass)
    }
}
