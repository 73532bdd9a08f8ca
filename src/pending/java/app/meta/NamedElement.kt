package app.meta

/**
 * A named Declaration, unlike Named, which is not a Declaration.
 */
interface NamedElement : Declaration {
    val name: k8.f_2
}
