package app.meta

import kotlin.reflect.jvm.internal.impl.builtins.i_2

interface TypedValue: TypeOwner {
    /**
     * Exposes its type as i_2 rather than as a TypeOwner.
     */
    val type: i_2
}
