/*
 * Holds an account's callpin, phone, telCode, status and email as strings, each defaulting to
 * empty.
 */
package tel.pingme.been

data class RoverAccountVO( var callpin: String="",
                          var phone: String= "",
                          var telCode: String= "",
                          var status: String= "",
                           var email: String="")
