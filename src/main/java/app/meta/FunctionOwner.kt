/*
 * A member with an ordered list of value parameters; ClassDescriptor lists its constructors with
 * this type.
 */
package app.meta

interface FunctionOwner : MemberDescriptor, DeclarationContainer {
    val valueParameters: List<ValueParameter>
}
