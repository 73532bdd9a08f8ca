/*
 * Extends the Kotlin reflection SourceElement interface with a getModel method returning a
 * Declaration.
 */
package model

import app.meta.Declaration
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

interface ModelHolder : SourceElement {
  fun getModel(): Declaration
}
