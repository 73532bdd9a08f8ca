/*
 * Serializable pair of type and text strings, both empty by default.
 */
package tel.pingme.been

import java.io.Serializable

/**
 *  套餐信息
 */
data class PlanBriefBean(
        var type: String = "",
        var text: String = ""
):Serializable {

    companion object {
        /**
         * A fixed serialVersionUID stops Java serialization from computing one from the class
         * shape.
         */
        private const val serialVersionUID = 1L
    }
}
