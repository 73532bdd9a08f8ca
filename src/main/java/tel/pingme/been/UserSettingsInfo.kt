/*
 * Holds a user's settings as mutable properties with defaults, next to a set of string constants
 * whose values repeat their own names. The class has no logic beyond a toString that joins
 * selected fields into one line of text.
 */
package tel.pingme.been

/**
 * User settings information
 */
class UserSettingsInfo {

    companion object {
        const val _MY_SELECT_COUNTRY = "_MY_SELECT_COUNTRY"
        const val _INVITE_GIT = "_INVITE_GIT"
        const val _INVITER_TIP = "_INVITER_TIP"
        const val _LAST_CHECK_IN_TIME = "_LAST_CHECK_IN_TIME"
        const val _MY_CALLER_ID = "_MY_CALLER_ID"
        const val _SHOULD_REMAIN_TO_CHECKIN = "_SHOULD_REMAIN_TO_CHECKIN"
        const val _SET_ANONYMOUS = "_SET_ANONYMOUS"
    }

    var LAST_CHECK_IN_TIME: Long = 0L
    var SET_ANONYMOUS: Boolean = false
    var MY_SELECT_COUNTRY: String = ""
    var INVITE_GIF: String = "0"
    var INVITER_TIP: String = ""
    /**
     * Starts as true, so a new instance reports this flag on until a caller sets it otherwise.
     */
    var SHOULD_REMAIN_TO_CHECKIN: Boolean = true
    var MY_CALLER_ID: String = ""
    var MY_CALLER_ID_TEL_CODE: String = ""
    var LAST_SHOW_PROFILE_DIALOG: Long = 0L
    var IS_HOSTING: Boolean = false

    /**
     * Only seven fields are printed, so MY_CALLER_ID_TEL_CODE, LAST_SHOW_PROFILE_DIALOG and
     * IS_HOSTING never show up in this text.
     */
    override fun toString(): String = StringBuffer()
        .append("MY_SELECT_COUNTRY: ").append(MY_SELECT_COUNTRY)
        .append(" INVITE_GIF: ").append(INVITE_GIF)
        .append(" INVITER_TIP: ").append(INVITER_TIP)
        .append(" LAST_CHECK_IN_TIME: ").append(LAST_CHECK_IN_TIME)
        .append(" SHOULD_REMAIN_TO_CHECKIN: ").append(SHOULD_REMAIN_TO_CHECKIN)
        .append(" MY_CALLER_ID: ").append(MY_CALLER_ID)
        .append(" SET_ANONYMOUS: ").append(SET_ANONYMOUS)
        .toString()
}
