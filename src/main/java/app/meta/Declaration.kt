/*
 * Declares marker interfaces for a declaration hierarchy; only MemberDescriptor adds a member: the
 * class that contains it.
 */
package app.meta

interface Declaration

interface DeclarationContainer : Declaration

interface ClassifierDescriptor : NamedElement

interface TypeParameterDescriptor : ClassifierDescriptor

interface MemberDescriptor : NamedElement {
    val containingDeclaration: ClassDescriptor
}

interface ContextReceiver : Declaration

interface MemberScope
