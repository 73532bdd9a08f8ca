/*
 * Identifies a chat room by roomId together with its start and end times, all kept as strings.
 */
package tel.pingme.been;

public class ChatRoomInfo {

    public String roomId;
    public String startTime;
    public String endTime;

    public ChatRoomInfo() {
        this.roomId = "";
        this.startTime = "";
        this.endTime = "";
    }

    public ChatRoomInfo(String roomId, String startTime, String endTime) {
        this.roomId = roomId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Only roomId counts, so two entries for one room with different times are equal, share a
     * hash, and collapse into one in a set or map.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof ChatRoomInfo) {
            return ((ChatRoomInfo) object).roomId.equals(roomId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return roomId == null ? 0 : roomId.hashCode();
    }
}
