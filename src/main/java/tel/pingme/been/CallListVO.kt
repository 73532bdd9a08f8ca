/*
 * Pairs a list of Call records with a total row count.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class CallListVO (var callList:List<Call> = ArrayList(), var totalRows:Int=0 ): BaseVO()
