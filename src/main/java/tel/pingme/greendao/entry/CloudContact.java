/*
 * Carries one contact: ids, a list of PhoneInfo numbers, name, email, account, date, two sort
 * keys, company, note and two display flags, with plain accessors. It is Serializable under a
 * fixed serialVersionUID, so a whole instance can be written out and read back. It is Cloneable
 * through a shallow Object.clone. String fields default to empty strings, phoneList to null and
 * both flags to false.
 */
package tel.pingme.greendao.entry;

import java.io.Serializable;
import java.util.List;

import tel.pingme.been.PhoneInfo;

public class CloudContact implements Cloneable , Serializable{
    /**
     * Fixed so that a serialized contact keeps matching the class while its fields stay
     * compatible. Changing the number makes previously written instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1020367715574044567L;
    private String _id = "";

    private String hostId = "";

    /**
     * Starts null and is never created here, so callers must check it before iterating.
     * Serializing a contact also serializes this list, which requires the list and each element in
     * it to be serializable.
     */
    private List<PhoneInfo> phoneList;

    private String name = "";

    private String email = "";

    private String accountId = "";

    private String date = "";

    private String sortKey = "";

    private String companyName = "";

    private String note = "";

    private String sortName = "";

    private boolean canChat = false;
    
    //用来标记是否需要多号码显示
    private boolean showingMultiContact = false;

    public CloudContact() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getHostId() {
        return hostId;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this contact and in any
     * clone of it.
     */
    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortName() {
        return sortName;
    }

    public String get_id() {
        return _id;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public boolean isShowingMultiContact() {
        return showingMultiContact;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public void setShowingMultiContact(boolean showingMultiContact) {
        this.showingMultiContact = showingMultiContact;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void set_id(String id) {
        this._id = id;
    }

    @Override
    public String toString() {
        return "CloudContact{" +
                "_id='" + _id + '\'' +
                ", phoneList=" + phoneList +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", accountId='" + accountId + '\'' +
                ", date='" + date + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", companyName='" + companyName + '\'' +
                ", note='" + note + '\'' +
                ", sortName='" + sortName + '\'' +
                ", canChat=" + canChat +
                ", showingMultiContact=" + showingMultiContact +
                '}';
    }

    /**
     * Shallow copy: the clone gets its own field slots but points at the same phoneList, so adding
     * or removing numbers on one is seen by the other. Implementing Cloneable keeps super.clone
     * from throwing, though the signature still declares the exception.
     */
    @Override
    public CloudContact clone() throws CloneNotSupportedException {
        return (CloudContact) super.clone();
    }

    /**
     * Sets every field except canChat and showingMultiContact, which stay false. Null arguments
     * are stored as given and replace the empty-string defaults.
     */
    public CloudContact(String id, String hostId, List<PhoneInfo> phoneList, String name, String email, String accountId, String date, String sortKey, String companyName, String note, String sortName) {
        this._id = id;
        this.hostId = hostId;
        this.phoneList = phoneList;
        this.name = name;
        this.email = email;
        this.accountId = accountId;
        this.date = date;
        this.sortKey = sortKey;
        this.companyName = companyName;
        this.note = note;
        this.sortName = sortName;
    }

}
