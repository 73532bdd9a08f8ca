/*
 * Handles a speech-to-text response for one url: success saves the text to the local SMS table,
 * and code 70001 is turned into a displayable result.
 */
package tel.pingme.network

import tel.pingme.base.ApiResponse
import tel.pingme.been.SpeechToTextVO
import tel.pingme.init.PingMeApplication

internal class SpeechToTextResultHandler(private val url: String) : Function1<ApiResponse<SpeechToTextVO>, ApiResponse<SpeechToTextVO>> {
    override fun invoke(it: ApiResponse<SpeechToTextVO>): ApiResponse<SpeechToTextVO> {
        // Any retcode other than 0 or 70001 is returned unchanged and nothing is saved.
        if (it.retcode == 0) {
            PingMeApplication.mApp.messageDaoManager.replaceVoiceText(
                url, it.result.text
            )
        } else if (it.retcode == 70001) {
            // The message is prefixed with an error marker and retcode set to 0, so later steps
            // treat it as success yet can still spot the error text.
            it.result.text = "#Error-Notice#" + it.retmsg
            it.retcode = 0
        }
        return it
    }
}
