/*
 * Event with a boolean flag and a text. The no-argument constructor sets flag to true with empty
 * text, and every boolean query returns flag, so none of them can disagree.
 */
package event;

public class ConfigUpdatedEvent {
    public final boolean flag;
    public final String text;
    public final String roomId;

    public ConfigUpdatedEvent() {
        this(true, "");
    }

    public ConfigUpdatedEvent(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
        // roomId is the same reference as text, so roomId() returns whatever text was given.
        this.roomId = text;
    }

    public boolean isSuccess() {
        return flag;
    }

    public boolean isChecked() {
        return flag;
    }

    public boolean isRegistered() {
        return flag;
    }

    public boolean isRecheck() {
        return flag;
    }

    public boolean needsRefresh() {
        return flag;
    }

    public String roomId() {
        return roomId;
    }
}
