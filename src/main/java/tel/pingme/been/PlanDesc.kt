package tel.pingme.been

import java.io.Serializable

/**
 * [PlanDesc]
 * 计价器描述
 * @param items 描述列表
 * @param title 标题
 */
data class PlanDesc(
        var items: MutableList<String> = arrayListOf(),
        var title: String = ""
) : Serializable {
    companion object {
        /**
         * Fixed version id keeps serialized PlanDesc readable after compatible field changes.
         */
        private const val serialVersionUID = 1L
    }
}
