/*
 * Callback contract for a message list screen, receiving a load outcome with its list, single
 * messages, whole lists, numbered pages, zip results with two flags, and speech-to-text results
 * tied to a list position.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO

interface MessageListView : LoadingView {
    fun onMessagesLoaded(success: Boolean, result: List<MessageVO>)
    fun showMessage(message: MessageVO)
    fun showMessages(result: List<MessageVO>)
    fun showMessagePage(result: List<MessageVO>, pageNo: Int)
    fun showZipResult(result: ZipVO, isFree: Boolean, isSystemNotice: Boolean)
    fun setOriginal(original: Boolean)
    fun showSpeechToText(result: SpeechToTextVO, position: Int)
}
