package model

import app.meta.Declaration
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

/**
 * Implementers expose their Declaration through getModel.
 */
interface ModelHolder : y0_2 {
  fun getModel(): Declaration
}
