/*
 * Wraps one string tag naming an app-wide event; the constants are the tag values senders pass in
 * and receivers compare against getTag().
 */
package tel.pingme.been;

public class BroadcastEvent {
    public static final String userHasChanged = "userHasChanged";
    public static final String centerFragment_showCall = "centerFragment_showCall";
    public static final String centerFragment_showMessage = "centerFragment_showMessage";
    public static final String balance_change = "balance_change";
    /**
     * The constant name and its value differ, so anything matching raw strings must use
     * "videostatechange", not the name.
     */
    public static final String videostate = "videostatechange";
    public static final String rightFragment_init = "rightFragment_init";
    public static final String newFriendJoined = "newFriendJoined";
    public static final String bonusforsetphone_state_update = "bonusforsetphone_state_update";
    public static final String msg_state_update = "msg_state_update";
    public static final String msg_receiver = "msg_receiver";
    public static final String conf_msg_receiver = "conf_msg_receiver";
    public static final String conf_joinorleft_msg_receiver = "conf_joinorleft_msg_receiver";
    public static final String file_receiver = "file_receiver";
    /**
     * The values here are lower case, unlike the constant names, so compare against the constants
     * rather than retyped text.
     */
    public static final String allowCheckIn = "allowcheckin";
    public static final String disallowCheckIn = "disallowcheckin";
    public static final String checkedin = "checkedin";
    public static final String synContact = "synContact";
    public static final String centerFragment_drawBackground = "centerFragment_drawBackground";
    /**
     * Set once in the constructor; with no equals override, two events with the same tag are still
     * different objects, so compare tags, not events.
     */
    private final String tag;

    public BroadcastEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
