/*
 * Combines several ResolutionScopes by asking each one in list order. Name queries concatenate the
 * lists each scope returns. Collect calls pass the same result collection to every scope, so each
 * scope appends its own descriptors. With no scopes every name list is empty and nothing is
 * collected.
 */
package rentato

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

class CompositeScope(private val scopes: List<ResolutionScope>) : ResolutionScope {
    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        // Names are not deduplicated, so if two scopes both return foo, the result holds foo
        // twice.
        val result = mutableListOf<Name>()
        for (scope in scopes) {
            result.addAll(scope.getFunctionNames(thisDescriptor))
        }
        return result
    }

    override fun collectFunctions(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>) {
        for (scope in scopes) {
            scope.collectFunctions(thisDescriptor, name, result)
        }
    }

    override fun collectProperties(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>) {
        for (scope in scopes) {
            scope.collectProperties(thisDescriptor, name, result)
        }
    }

    /**
     * Constructors from all scopes end up in the one caller-supplied list, in scope order.
     */
    override fun collectConstructors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>) {
        for (scope in scopes) {
            scope.collectConstructors(thisDescriptor, result)
        }
    }

    override fun getNestedClassNames(thisDescriptor: ClassDescriptor): List<Name> {
        val result = mutableListOf<Name>()
        for (scope in scopes) {
            result.addAll(scope.getNestedClassNames(thisDescriptor))
        }
        return result
    }
}
