package rentato

import k8.f_2
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.x0_2

/**
 * The collect methods add to a collection the caller owns rather than returning a new one.
 */
interface ResolutionScope {
    fun getFunctionNames(thisDescriptor: e_2): List<f_2>

    fun collectFunctions(
        thisDescriptor: e_2,
        name: f_2,
        result: MutableCollection<x0_2>
    )

    fun collectProperties(
        thisDescriptor: e_2,
        name: f_2,
        result: MutableCollection<x0_2>
    )

    fun collectConstructors(thisDescriptor: e_2, result: MutableList<d_2>)

    fun getNestedClassNames(thisDescriptor: e_2): List<f_2>

    companion object {
        // A composite over no scopes returns empty lists and adds nothing.
        val EMPTY =  CompositeScope(emptyList())
    }
}
