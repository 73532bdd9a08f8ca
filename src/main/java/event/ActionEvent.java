/*
 * Event carrying either a numeric code or a script string. The int constructor leaves the script
 * empty, and the string constructor sets code to 0, so isSuccess is true only for an event built
 * from a non-null, non-empty script.
 */
package event;

public class ActionEvent {
    public final int code;
    private String script;

    public ActionEvent(int code) {
        this.code = code;
        this.script = "";
    }

    public ActionEvent(String script) {
        this.code = 0;
        this.script = script;
    }

    public String getScript() {
        return script;
    }

    public boolean isSuccess() {
        return script != null && !script.isEmpty();
    }
}
