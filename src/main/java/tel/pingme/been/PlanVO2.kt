/*
 * Carries one plan group: a name, its PlanBean list, PlanBriefBean summaries, a string-keyed URL
 * map, several string labels and three boolean flags.
 */
package tel.pingme.been

import java.io.Serializable

/**
 * Every property has a default, so an empty instance can be built and then filled field by field.
 */
data class PlanVO2(
        var urlDict: HashMap<String, String> = HashMap(),
        var planName: String = "",
        var list: MutableList<PlanBean> = ArrayList(),

        var showDesc: Boolean = false,
        var showPlanList: Boolean = false,
        var selected: Boolean = false,

        var chargeType: String = "",
        var discount: String = "",
        var planBriefList: List<PlanBriefBean> = emptyList(),
        var popular: String = "",
        var planOption: String = "",
        var countryName: String = "",
) : Serializable {
	companion object {

		//当 Serializable 对象的成员变量或方法发生变化时（增删改），最好手动指定序列化版本号
		private const val serialVersionUID: Long = 1L

	}
}
