/*
 * An annotatable scope with a qualified name, nested sub-scopes and a name-filtered lookup that
 * returns class descriptors.
 */
package app.meta

interface ScopeContainer : Annotatable, Declaration {
    val fqName: kotlin.reflect.jvm.internal.impl.name.FqName
    val subPackages: Collection<ScopeContainer>
    fun getFilteredFunctions(nameFilter: (kotlin.reflect.jvm.internal.impl.name.Name) -> Boolean): Collection<ClassDescriptor>
}
