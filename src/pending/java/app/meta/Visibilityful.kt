package app.meta

import kotlin.reflect.jvm.internal.impl.descriptors.k1_2

/**
 * Modifier facts of a declaration: external, visibility, finality and abstractness.
 */
interface Visibilityful : Declaration {
    val isExternal: Boolean
    val visibility: k1_2
    val isFinal: Boolean
    val isAbstract: Boolean
}
