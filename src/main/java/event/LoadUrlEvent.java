/*
 * Holds either an int code with an empty script, or a script with code 0; isSuccess is true only
 * for a non-null, non-empty script.
 */
package event;

public class LoadUrlEvent {
    public final int code;
    private String script;

    public LoadUrlEvent(int code) {
        this.code = code;
        this.script = "";
    }

    public LoadUrlEvent(String script) {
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
