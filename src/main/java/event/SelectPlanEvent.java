/*
 * Built from an int code, which leaves the script empty, or from a script with code 0; isSuccess
 * requires a non-empty script.
 */
package event;

public class SelectPlanEvent {
    public final int code;
    private String script;

    public SelectPlanEvent(int code) {
        this.code = code;
        this.script = "";
    }

    public SelectPlanEvent(String script) {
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
