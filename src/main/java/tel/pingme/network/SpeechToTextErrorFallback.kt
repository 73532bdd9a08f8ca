/*
 * Error fallback for speech-to-text: the failure is recorded for the url in the local SMS table
 * and replaced with a normal response, so the stream does not error.
 */
package tel.pingme.network

import tel.pingme.R
import tel.pingme.base.ApiResponse
import tel.pingme.been.SpeechToTextVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils

internal class SpeechToTextErrorFallback(private val url: String) : Function1<Throwable, ApiResponse<SpeechToTextVO>> {
    override fun invoke(it: Throwable): ApiResponse<SpeechToTextVO> {
        PingMeApplication.mApp.messageDaoManager.replaceVoiceText(
            url,
        ""
        )
        // Code 70001 matches the branch in SpeechToTextResultHandler that rewrites the message as
        // error-marked text.
        return ApiResponse(
            SpeechToTextVO(), 70001, ResourceUtils.accessor.getString(R.string.speech_to_text_failed), ""
        )
    }
}
