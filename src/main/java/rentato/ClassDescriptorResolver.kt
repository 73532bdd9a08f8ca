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
        // Source classes with a qualified name are taken from the cache directly, even when it
        // returns null.
        if (fqName != null && javaClass.lightClassOriginKind == LightClassOriginKind.SOURCE) {
            return javaResolverCache.getClassResolvedFromSource(fqName)
        }

        // When m() is set, the class is looked up by its own name in the U() scope of the class
        // m() resolves to.
        val companionObject = javaClass.outerClass
        if (companionObject != null) {
            val companionClass = resolveClass(companionObject)
            val companionObjectScope = companionClass?.unsubstitutedInnerClassesScope
            val classifier = companionObjectScope?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }

        fqName ?: return null
        val fqParent = fqName.parent()
        // Only the first fragment for the parent name is searched.
        val packageFragments = packageFragmentProvider.getPackageFragments(fqParent).firstOrNull()
        return packageFragments?.`findClassifierByJavaClass$descriptors_jvm`(javaClass)
    }
}
