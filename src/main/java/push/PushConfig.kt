/*
 * Supplies a Context and a class name given as a plain string.
 */
package push

import android.content.Context

interface PushConfig {
    fun getContext(): Context
    fun getPushClassName(): String
}
