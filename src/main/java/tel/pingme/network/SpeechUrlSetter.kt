/*
 * Sets the given url on a speech-to-text result and returns that same object.
 */
package tel.pingme.network

import tel.pingme.been.SpeechToTextVO

internal class SpeechUrlSetter(private val url: String) : Function1<SpeechToTextVO, SpeechToTextVO> {
    override fun invoke(it: SpeechToTextVO): SpeechToTextVO {
        it.url = url
        return it
    }
}
