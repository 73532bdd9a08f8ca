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
        // Matches when the phones are the same and not empty, or when telCode followed by phone is
        // the same number on both sides, '+' aside: a bare "+8613800" equals telCode "86", phone
        // "13800".
        if (object instanceof AccountInfo) {
            AccountInfo accountInfo = (AccountInfo) object;
            return phone != null && !phone.isEmpty() && phone.equals(accountInfo.phone)
                    || (telCode + phone).replace("+", "")
                            .equals((accountInfo.telCode + accountInfo.phone).replace("+", ""));
        }
        return false;
    }

    /**
     * Equal accounts end in the same digit, so only that digit is hashed.
     */
    @Override
    public int hashCode() {
        String number = (telCode + phone).replace("+", "");
        return number.isEmpty() ? 0 : number.charAt(number.length() - 1);
    }

    @Override
    public String toString() {
        return "AccountInfo(phone= " + phone + ", telCode= " + telCode + ")";
    }


}
