/*
 * Reuses every SmsModel operation unchanged under its own type.
 */
package tel.pingme.mvpframework.model

class ChatSmsModel : SmsModel() {
}
