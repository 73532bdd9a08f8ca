/*
 * Pairs a fixed index with a mutable label that starts empty.
 */
package event

class LabelEvent(val index: Int) {
  var label: String = ""
}
