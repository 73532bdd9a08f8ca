/*
 * Returns zhCn or zhTw for the exact codes zh_cn or zh_tw, and en otherwise.
 */
package unnamed

import tel.pingme.greendao.manager.SystemInfoStore

object LocalizedTextHelper {
    fun localize(en: String, zhCn: String, zhTw: String): String = when (SystemInfoStore.systemInfo.LANGUAGECODE) {
        "zh_cn" -> zhCn
        "zh_tw" -> zhTw
        else -> en
    }
}
