/*
 * A read-only description of a class: its modifier flags, type parameters, direct and complete
 * supertypes, members, nested and companion classes, and enum entries. fqName can be null, so
 * callers compare it through a safe call.
 */
package app.meta

interface ClassDescriptor : ClassifierDescriptor, Visibilityful, DeclarationContainer {
    val isInline: Boolean
    val isData: Boolean
    val isValue: Boolean
    val isFun: Boolean
    val isActual: Boolean
    val isExpect: Boolean
    val typeParameters: Collection<TypeParameterDescriptor>
    val supertypes: Collection<ClassifierType>
    val allSupertypes: Collection<ClassifierType>
    val functions: Collection<FunctionDescriptor>
    val constructors: Collection<FunctionOwner>
    val nestedClassNames: Collection<kotlin.reflect.jvm.internal.impl.name.Name>
    val enumEntries: Collection<ContextReceiver>
    val companionObject: ClassDescriptor?
    val memberScope: MemberScope
    val fqName: kotlin.reflect.jvm.internal.impl.name.FqName?
}
