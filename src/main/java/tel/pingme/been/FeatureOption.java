/*
 * Serializable option holding a value, the three text variants en, zh_cn and zh_tw, and a selected
 * flag. Only selected has a setter, and every string defaults to empty.
 */
package tel.pingme.been;

import java.io.Serializable;

public class FeatureOption implements Serializable {
    private String value = "";
    private String en = "";
    private String zh_cn = "";
    private String zh_tw = "";
    private boolean selected;

    public String getValue() { return value; }
    public String getEn() { return en; }
    public String getZh_cn() { return zh_cn; }
    public String getZh_tw() { return zh_tw; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
