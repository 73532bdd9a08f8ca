package app.meta

/**
 * Adds classIdOf and shortName on top of the inherited name.
 */
interface NamedReference : Named {
    val classIdOf: k8.b_2
    val shortName: k8.f_2
}
