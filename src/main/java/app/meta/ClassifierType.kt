/*
 * A type naming a classifier, with nullability, display and internal names, and type arguments.
 */
package app.meta

interface ClassifierType : TypeOwner {
    val isNullableType: Boolean
    val displayName: String
    val internalName: String
    val typeArgumentsList: List<TypeOwner>
    val classifier: ClassifierDescriptor
}
