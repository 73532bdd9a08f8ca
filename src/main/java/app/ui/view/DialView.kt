/*
 * Callback contract for a dial screen with country info, showing a number, a phone with its
 * telephone code and a country-selection flag, and messages.
 */
package app.ui.view

import tel.pingme.been.SpeechToTextVO
import tel.pingme.greendao.entry.MessageVO

interface DialView : CountryInfoView {
    fun showNumber(number: String)
    fun showPhone(phone: String, telCode: String, canSelectCountry: Boolean)
    fun setOriginal(original: Boolean)
    fun showSpeechToText(result: SpeechToTextVO, position: Int)
    fun showMessage(message: MessageVO)
    fun showMessages(result: List<MessageVO>)
}
