package rentato

import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.g_2

class ClassDescriptorResolver(val packageFragmentProvider: g_2, private val javaResolverCache: kotlin.reflect.jvm.internal.impl.load.java.components.g_2) {
    fun resolveClass(javaClass: f8.g_2): e_2? {
        val fqName = javaClass.e()
        // Source classes with a qualified name are taken from the cache directly, even when it
        // returns null.
        if (fqName != null && javaClass.L() == f8.d0_2.SOURCE) {
            return javaResolverCache.a(fqName)
        }

        // When m() is set, the class is looked up by its own name in the U() scope of the class
        // m() resolves to.
        val companionObject = javaClass.m()
        if (companionObject != null) {
            val companionClass = resolveClass(companionObject)
            val companionObjectScope = companionClass?.U()
            val classifier = companionObjectScope?.g(javaClass.name, c8.d_2.FROM_JAVA_LOADER)
            return classifier as? e_2
        }

        fqName ?: return null
        val fqParent = fqName.e()
        // Only the first fragment for the parent name is searched.
        val packageFragments = packageFragmentProvider.c(fqParent).firstOrNull()
        return packageFragments?.G0(javaClass)
    }
}
