/*
 * Stamps a message list with the requested start time, then sorts its messages by room id in place
 * and returns the same object.
 */
package tel.pingme.network

import tel.pingme.been.NormalSmsListVO

internal class SmsListSorter(private val startTime:String) : Function1<NormalSmsListVO, NormalSmsListVO> {
    override fun invoke(it: NormalSmsListVO): NormalSmsListVO {
        it.startDate = startTime
        // Ascending roomId order from its own compareTo, so messages of one room end up next to
        // each other.
        it.smsList.sortWith(Comparator { lhs, rhs ->
            val leftRoomId = lhs.getRoomId()
            val rightRoomId = rhs.getRoomId()
            leftRoomId.compareTo(rightRoomId)
        })
        return it
    }
}
