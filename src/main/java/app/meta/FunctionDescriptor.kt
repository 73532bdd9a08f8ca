/*
 * A function's parameters, return type and optional extension receiver, whose presence
 * hasExtensionReceiver reports.
 */
package app.meta

interface FunctionDescriptor : MemberDescriptor, DeclarationContainer {
    val hasExtensionReceiver: Boolean
        get() = extensionReceiver != null
    val extensionReceiver: Named?
    val valueParameters: List<ValueParameter>
    val returnType: TypeOwner
}
