/*
 * Holds one user session record as public string fields, each with a getter and a setter. Several
 * getters read the same field: getUserId, getAccountId and getSipSessionId return ID, getHostId
 * and getToken return CALLPIN, getPhoneE returns PHONE, getPhoneCode returns TELE_CODE and
 * getBalance2 returns BALANCE. Any setter therefore changes what all of that field's getters
 * return.
 */
package app.model;

/**
 * Entity mapped to table "User_Session"; the call pin is the key.
 */
public class UserSession {
    /**
     * Every field except BALANCE starts as an empty string, so a new no-argument instance returns
     * no nulls until a null is assigned.
     */
    public String ID = "";
    public String USER_TYPE = "";
    public String CALLPIN = "";
    public String PHONE = "";
    public String TELE_CODE = "";
    public String NATIVE_PHONE = "";
    public String EMAIL = "";
    public String STATE = "";
    /**
     * The balance is kept as text and starts as "0" rather than empty.
     */
    public String BALANCE = "0";

    public UserSession() {
    }

    /**
     * Stores each argument as given, with no null or format checks, so a null argument replaces
     * the empty-string default.
     */
    public UserSession(String ID, String USER_TYPE, String CALLPIN, String PHONE, String TELE_CODE,
            String NATIVE_PHONE, String EMAIL, String STATE, String BALANCE) {
        this.ID = ID;
        this.USER_TYPE = USER_TYPE;
        this.CALLPIN = CALLPIN;
        this.PHONE = PHONE;
        this.TELE_CODE = TELE_CODE;
        this.NATIVE_PHONE = NATIVE_PHONE;
        this.EMAIL = EMAIL;
        this.STATE = STATE;
        this.BALANCE = BALANCE;
    }

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        this.ID = id;
    }

    public String getUserId() {
        return ID;
    }

    public String getAccountId() {
        return ID;
    }

    public String getSipSessionId() {
        return ID;
    }

    public String getUserType() {
        return USER_TYPE;
    }

    public void setUserType(String userType) {
        this.USER_TYPE = userType;
    }

    public String getCallPin() {
        return CALLPIN;
    }

    public void setCallPin(String callPin) {
        this.CALLPIN = callPin;
    }

    public String getCALLPIN() {
        return CALLPIN;
    }

    /**
     * A second setter for CALLPIN, with the same effect as setCallPin.
     */
    public void setCallpin(String callpin) {
        this.CALLPIN = callpin;
    }

    public String getHostId() {
        return CALLPIN;
    }

    public String getToken() {
        return CALLPIN;
    }

    public String getPhone() {
        return PHONE;
    }

    public void setPhone(String phone) {
        this.PHONE = phone;
    }

    public String getPhoneE() {
        return PHONE;
    }

    public String getTeleCode() {
        return TELE_CODE;
    }

    public void setTeleCode(String teleCode) {
        this.TELE_CODE = teleCode;
    }

    public String getPhoneCode() {
        return TELE_CODE;
    }

    public String getTELE_CODE() {
        return TELE_CODE;
    }

    public String getNativePhone() {
        return NATIVE_PHONE;
    }

    public void setNativePhone(String nativePhone) {
        this.NATIVE_PHONE = nativePhone;
    }

    public String getNATIVE_PHONE() {
        return NATIVE_PHONE;
    }

    public String getEmail() {
        return EMAIL;
    }

    public void setEmail(String email) {
        this.EMAIL = email;
    }

    public String getState() {
        return STATE;
    }

    public void setState(String state) {
        this.STATE = state;
    }

    public String getBalance() {
        return BALANCE;
    }

    public void setBalance(String balance) {
        this.BALANCE = balance;
    }

    public String getBalance2() {
        return BALANCE;
    }

    @Override
    public String toString() {
        // Prints only ID, CALLPIN, PHONE and EMAIL; the other five fields are left out.
        return "UserSession{ID='" + ID + "', CALLPIN='" + CALLPIN + "', PHONE='" + PHONE + "', EMAIL='" + EMAIL + "'}";
    }
}
