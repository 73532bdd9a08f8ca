/*
 * Wraps one Float balance, which defaults to 0.0f.
 */
package tel.pingme.been

data class SetInviteVO (

    var balance: Float = 0.0f

)
