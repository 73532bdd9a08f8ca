/*
 * Holds an smsId with media, time, content and link strings, all defaulting to empty, and is
 * Serializable.
 */
package tel.pingme.been

import java.io.Serializable

data class SmsIdVO (

        var smsId: String = "",

        var media: String = "",

        var time: String = "",

        var content: String = "",

        var link: String = "",

): Serializable
