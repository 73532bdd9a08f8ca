/*
 * Public-field record of a number with its app, tips and related fields; strings start empty, ints
 * at 0, canSendCodeSms true, and each instance gets its own empty list.
 */
package tel.pingme.been;

import java.util.ArrayList;
import java.util.List;

public class LockNumber {


    public String app = "";
    public String appName = "";
    public String phone = "";
    public String telCode="";
    public String tip = "";
    public int canSub = 0;
    public String subTip = "";
    public String subRent = "";
    public String codeRate = "";
    public int subStatus = 0;
    public boolean canSendCodeSms = true;

    public List<String> smsTelCodeList = new ArrayList<>();
}
