package app.meta

/**
 * A parameter declaration: its name, declared type and vararg flag.
 */
interface ValueParameter : Annotatable {
    val name: k8.f_2
    val type: TypeOwner
    val isVararg: Boolean
}
