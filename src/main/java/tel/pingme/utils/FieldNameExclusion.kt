/*
 * Gson exclusion strategy that drops any field whose name equals the given name, in every class,
 * and logs each field name it checks.
 */
package tel.pingme.utils

import com.coorchice.library.utils.LogUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class FieldNameExclusion(private val fieldName: String) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        LogUtils.i("name " + f.name)
        return f.name == fieldName
    }

    override fun shouldSkipClass(c: Class<*>?): Boolean {
        return false
    }
}
