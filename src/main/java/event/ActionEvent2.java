/*
 * Event carrying a fixed code and a mutable action string, which stays empty until setAction is
 * called.
 */
package event;

public class ActionEvent2 {
    public final int code;
    private String action = "";

    public ActionEvent2(int code) {
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
