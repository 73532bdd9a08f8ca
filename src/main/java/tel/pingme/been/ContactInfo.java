/*
 * Plain record for one contact: id, email, phone and real phone numbers, display name, owner, and
 * XMPP account and server, filled through the constructor or the setters. The FIELD_ constants
 * hold the lower-case names of these fields as string keys, and CLASSNAME names the record type.
 */
package tel.pingme.been;

public class ContactInfo {


    public static final String CLASSNAME = "contact";

    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_OWNER = "owner";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_REALPHONE = "realphone";
    public static final String FIELD_USERNAME = "username";
    public static final String FIELD_XMPPACCOUNT = "xmppaccount";
    public static final String FIELD_XMPPSERVER = "xmppserver";
    public static final String FIELD_ID = "id";

    /**
     * id stays 0 unless set; owner is filled only by setOwner, since neither constructor takes it.
     */
    private int id;
    private String email;
    private String owner;
    private String phone; //电话号码
    private String realphone; //真实电话号码
    private String username; //用户昵称
    private String xmppaccount;
    private String xmppserver;

    /**
     * Leaves every string field null and id at 0.
     */
    public ContactInfo() {
        super();
    }

    /**
     * 构造函数创建联系人信息
     * @param _id 联系人ID
     * @param _email 联系人的Email账号
     * @param _phone 电话号码
     * @param xmppAccount xmpp帐号
     * @param xmppServer xmpp服务器
     * @param _username 姓名
     * @param _realphone 真实电话号码
     */
    public ContactInfo(int _id, String _email, String _phone, String xmppAccount, String xmppServer, String _username, String _realphone) {
        super();
        // Arguments arrive in a different order from the field declarations, with xmppAccount and
        // xmppServer before username and realphone, so check positions when calling; swapping two
        // String arguments still compiles.
        id = _id;
        email = _email;
        phone = _phone;
        xmppaccount = xmppAccount;
        xmppserver = xmppServer;
        username = _username;
        realphone = _realphone;

    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealphone() {
        return realphone;
    }

    public String getUsername() {
        return username;
    }

    public String getXmppaccount() {
        return xmppaccount;
    }

    public String getXmppserver() {
        return xmppserver;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealphone(String realphone) {
        this.realphone = realphone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setXmppaccount(String xmppaccount) {
        this.xmppaccount = xmppaccount;
    }

    public void setXmppserver(String xmppserver) {
        this.xmppserver = xmppserver;
    }

}
