/*
 * Carries a mutable list of tip strings that starts empty, so tips can be added in place.
 */
package tel.pingme.been

data class TipListVO(var tipList:MutableList<String> = mutableListOf())
