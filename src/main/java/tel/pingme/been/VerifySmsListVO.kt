/*
 * Wraps a list of SmsInfo entries and overrides equality so that the order of entries does not
 * matter.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class VerifySmsListVO(
        var smsList: MutableList<SmsInfo> = mutableListOf()
) : BaseVO() {
    // Equal when both lists have the same size and every entry of this list is in the other, in any order
    override fun equals(other: Any?): Boolean {
        if (other is VerifySmsListVO) {
            // Checking the size first stops a shorter list from matching just because all its
            // entries appear in a longer one.
            if (this.smsList.size != other.smsList.size) {
                return false;
            }
            for (info in this.smsList) {
                // Repeats are not counted, so the lists [a, a, b] and [a, b, b] compare equal.
                if (!other.smsList.contains(info)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    override fun hashCode(): Int {
        // The hash depends only on the list size, which is the same for any two lists that compare equal.
        return smsList.size
    }
}
