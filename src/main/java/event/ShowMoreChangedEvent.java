/*
 * Stores its one constructor boolean in four identical public fields; isSuccess, isChecked,
 * isRegistered, isRecheck and needsRefresh each return it unchanged.
 */
package event;

public class ShowMoreChangedEvent {
    public final boolean flag;
    public final boolean success;
    public final boolean registered;
    public final boolean account;

    public ShowMoreChangedEvent(boolean flag) {
        this.flag = flag;
        this.success = flag;
        this.registered = flag;
        this.account = flag;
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
}
