/*
 * Carries a speech-to-text result, the transcribed text and its file url, and compares by both
 * fields.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

/**
 * 语音转文字对象
 * @property url 文件地址
 * @property text 语音转文字的文本
 */
data class SpeechToTextVO(
    var text: String = "",
    var url: String = ""
) : BaseVO() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeechToTextVO) return false

        if (text != other.text) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Combines the text and url hashes with the usual 31 multiplier, so objects that are equal
     * also hash equally.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

}
