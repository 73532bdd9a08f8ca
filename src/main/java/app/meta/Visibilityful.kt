/*
 * A declaration with a visibility and with external, final and abstract flags.
 */
package app.meta

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility

interface Visibilityful : Declaration {
    val isExternal: Boolean
    val visibility: DescriptorVisibility
    val isFinal: Boolean
    val isAbstract: Boolean
}
