/*
 * Holds one country's code, name and dialing prefix, plus history and selection flags.
 */
package tel.pingme.been

data class CountryEntity(
    var code: String = "",          //CN
    var name: String = "",   //中国
    var telCode: String = "",       //+86
    var isHistory: Boolean = false, //是否为搜索历史
    var isSelect: Boolean = false,  //是否被选中，更新操作
)
