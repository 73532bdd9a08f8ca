/*
 * Event naming one chat room. The given ID is also stored in phone and number, and roomId()
 * returns it.
 */
package event;

public class ClearChatRoomEvent {
    public final String chatRoomId;
    public final String phone;
    public final String number;

    public ClearChatRoomEvent(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        this.phone = chatRoomId;
        this.number = chatRoomId;
    }

    public String roomId() {
        return chatRoomId;
    }
}
