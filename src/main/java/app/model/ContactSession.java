/*
 * Carries one phone entry of a contact together with its account and type labels, all settable
 * after construction. Two entries count as the same when name and phone match, and hashCode is
 * built from exactly those two fields, so hash-based collections collapse duplicates of that pair.
 * phoneType starts as a localized label read through ResourceUtils when an instance is created.
 */
package app.model;

import tel.pingme.R;
import tel.pingme.utils.ResourceUtils;

public class ContactSession {

    private Long id;
    /**
     * name
     */
    private String name = "";

    /**
     * phone
     */
    private String phone = "";

    /**
     * email
     */
    private String email = "";

    /**
     * 公司名
     */
    private String companyName = "";

    private String sortKey = "";

    /**
     * Account Name
     */
    private String accountName = "";

    /**
     * Account Type
     */
    private String accountType = "";

    private String contactID = "";

    /**
     * This initializer runs for both constructors, before their bodies, so the full constructor
     * still performs the resource lookup and then overwrites the value.
     */
    private String phoneType = ResourceUtils.Companion.getString(R.string.label_home);

    /**
     * Ignores id, email, sortKey and every other field: two entries with different ids but the
     * same name and phone are equal, while a null or non-ContactSession argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof ContactSession) {
            ContactSession object = (ContactSession) obj;
            if (object.name.equals(this.name)
                    && object.phone.equals(this.phone)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination with null counted as 0, e.g. name null and phone "1" gives
        // 31*0 + "1".hashCode() = 49.
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + (phone == null ? 0 : phone.hashCode());
        return result;
    }

    /**
     * Parameter order differs from the field order: companyName comes last, after phoneType.
     */
    public ContactSession(Long id, String name, String phone, String email, String sortKey, String accountName, String accountType, String contactID, String phoneType, String companyName) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.sortKey = sortKey;
        this.accountName = accountName;
        this.accountType = accountType;
        this.contactID = contactID;
        this.phoneType = phoneType;
        this.companyName = companyName;
    }

    public ContactSession() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactID() {
        return contactID;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * An int or long argument such as setId(5) binds to this overload by widening and is boxed
     * into the Long field; setId(null) can only bind to the Long overload.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * phoneType is the only text field printed without surrounding quotes.
     */
    @Override
    public String toString() {
        return "ContactSession{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", companyName='" + companyName + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountType='" + accountType + '\'' +
                ", contactID='" + contactID + '\'' +
                ", phoneType=" + phoneType +
                '}';
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
