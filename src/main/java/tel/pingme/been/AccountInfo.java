package tel.pingme.been;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = -4861939887200437672L;

    //手机号
    public String phone;
    //电话区号
    public String telCode = "";


    /**
     * Leaves both phone and telCode empty rather than null.
     */
    public AccountInfo() {
        this("");

    }

    public AccountInfo(String phone) {
        this.phone = phone;

    }

    public AccountInfo(String phone, String telCode) {
        this.phone = phone;
        this.telCode = telCode;
    }


    @Override
    public boolean equals(Object object) {
        // Matches when the other phone appears anywhere in this telCode followed by phone: telCode
        // "86", phone "13800" equals another with phone "13800". Swapping the two sides can give a
        // different result.
        if (object instanceof AccountInfo) {
            AccountInfo accountInfo = (AccountInfo) object;
            return (telCode + phone).contains(accountInfo.phone);
        }
        return false;
    }

    @Override
    public String toString() {
        return "AccountInfo(phone= " + phone + ", telCode= " + telCode + ")";
    }


}
