/*
 * Serializable option holding a value, display text and a selected flag. The value field has no
 * setter, so outside code can only read it.
 */
package tel.pingme.been;

import java.io.Serializable;

public class CaseOptions implements Serializable {
    private String value = "";
    private String text = "";
    private boolean selected;

    public String getValue() { return value; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
