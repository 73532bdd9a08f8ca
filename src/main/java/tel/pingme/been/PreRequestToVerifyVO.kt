/*
 * Two verification flags, SMS and voice call, both false by default.
 */
package tel.pingme.been

data class PreRequestToVerifyVO(var sms: Boolean = false, var voiceCall: Boolean = false)
