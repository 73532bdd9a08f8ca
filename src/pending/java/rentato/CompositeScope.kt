package rentato

import k8.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.x0_2

/**
 * Fans each query out to every scope in list order. Results are concatenated, not deduplicated, so
 * a name offered by two scopes is listed twice.
 */
class CompositeScope(private val scopes: List<ResolutionScope>) : ResolutionScope {
    override fun getFunctionNames(thisDescriptor: e_2): List<f_2> {
        val result = mutableListOf<f_2>()
        for (scope in scopes) {
            result.addAll(scope.getFunctionNames(thisDescriptor))
        }
        return result
    }

    /**
     * Each scope appends into the same caller-owned collection. With no scopes the collection is
     * left untouched.
     */
    override fun collectFunctions(thisDescriptor: e_2, name: f_2, result: MutableCollection<x0_2>) {
        for (scope in scopes) {
            scope.collectFunctions(thisDescriptor, name, result)
        }
    }

    override fun collectProperties(thisDescriptor: e_2, name: f_2, result: MutableCollection<x0_2>) {
        for (scope in scopes) {
            scope.collectProperties(thisDescriptor, name, result)
        }
    }

    override fun collectConstructors(thisDescriptor: e_2, result: MutableList<d_2>) {
        for (scope in scopes) {
            scope.collectConstructors(thisDescriptor, result)
        }
    }

    override fun getNestedClassNames(thisDescriptor: e_2): List<f_2> {
        val result = mutableListOf<f_2>()
        for (scope in scopes) {
            result.addAll(scope.getNestedClassNames(thisDescriptor))
        }
        return result
    }
}
