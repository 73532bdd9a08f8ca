/*
 * Holds a destination number and country; toString prints both quoted.
 */
package event

class CallHistoryEvent(val destNum: String, val country: String) {
  override fun toString(): String {
    return "CallHistoryEvent(destNum='$destNum', country='$country')"
  }
}
