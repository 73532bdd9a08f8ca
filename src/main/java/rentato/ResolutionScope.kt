/*
 * Defines lookups on a class descriptor. Name queries return lists, while collect methods append
 * matches to a collection the caller supplies instead of returning a new one.
 */
package rentato

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface ResolutionScope {
    fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name>

    fun collectFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    )

    fun collectProperties(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    )

    fun collectConstructors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>)

    fun getNestedClassNames(thisDescriptor: ClassDescriptor): List<Name>

    companion object {
        // A CompositeScope over no scopes, so it reports no names and adds nothing to any result.
        val EMPTY =  CompositeScope(emptyList())
    }
}
