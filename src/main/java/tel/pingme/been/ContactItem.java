/*
 * Holds one row of a contact list: display name, email or phone, XMPP account, whether the contact
 * is a system user, and the pinyin, sort letters and search text the caller computes and stores
 * here.
 */
package tel.pingme.been;

public class ContactItem {
    private String sysId; //系统ID

    public String getEmailorPhone() {
        return emailorPhone;
    }

    /**
     * getPinyinStr and setPinyinStr read and write the field named pinyin, declared with the other
     * fields at the end of the class.
     */
    public String getPinyinStr() {
        return pinyin;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getSysId() {
        return sysId;
    }

    public String getUserName() {
        return userName;
    }

    public String getXmppaccount() {
        return xmppaccount;
    }

    /**
     * The matching setter is setUser, not setIsUser.
     */
    public boolean isUser() {
        return isUser;
    }

    public void setEmailorPhone(String emailorPhone) {
        this.emailorPhone = emailorPhone;
    }

    public void setPinyinStr(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setUser(boolean isUser) {
        this.isUser = isUser;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setXmppaccount(String xmppaccount) {
        this.xmppaccount = xmppaccount;
    }

    private String xmppaccount; //XMPP账号
    private String userName; //用户昵称
    private String emailorPhone; //Email或手机号
    private String sortLetters;  //显示数据拼音的首字母
    private String searchStr; //待检索的字符串
    private boolean isUser; //联系人是否为系統用戶
    private String pinyin; //拼音
}
