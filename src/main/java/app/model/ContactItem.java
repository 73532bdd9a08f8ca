/*
 * Holds one contact's fields in public, mutable form, filled either through the full constructor
 * or field by field via setters. getInitial derives a one-character grouping label from sortName,
 * and getTag returns that same label. A second set of accessors reads and writes the same fields
 * under unrelated names, so one instance can also carry another kind of record; writing through
 * either name changes what both report.
 */
package app.model;

import tel.pingme.utils.FormatUtils;

public class ContactItem {
    /**
     * id
     */
    public Long id;
    /**
     * name
     */
    public String name = "";

    /**
     * sort name
     */
    public String sortName = "";
    /**
     * phone
     */
    public String phone = "";

    /**
     * starred
     */
    public boolean starred = false;
    /**
     * 公司名
     */
    public String companyName = "";

    public String sortKey = "";

    /**
     * email
     */
    public String email = "";

    /**
     * Starts at -1L rather than null, so an item built with the no-argument constructor reports -1
     * from getRawContactId and getRecordLong until it is set.
     */
    public Long rawContactId = -1L;

    public String avatarUri = "";

    public String note = "";

    public String lookupKey = "";


    /**
     * Arguments are stored as passed, nulls included, replacing the empty-string defaults; the
     * parameter order differs from the field order, with sortName and lookupKey just before
     * rawContactId.
     */
    public ContactItem(Long id, String name, String phone, boolean starred,
                       String companyName, String sortKey, String email,
                       String avatarUri, String note, String sortName, String lookupKey, Long rawContactId) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.starred = starred;
        this.companyName = companyName;
        this.sortKey = sortKey;
        this.email = email;
        this.avatarUri = avatarUri;
        this.note = note;
        this.sortName = sortName;
        this.lookupKey = lookupKey;
        this.rawContactId = rawContactId;
    }

    public ContactItem() {
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getNote() {
        return note;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    public boolean isStarred() {
        return starred;
    }

    public Long getRawContactId() {
        return rawContactId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Yields "" when FormatUtils reports sortName empty, "U" when it starts with an opening
     * parenthesis, and otherwise its first character, e.g. "Zoe" gives "Z" and "(555)" gives "U";
     * no case conversion is applied.
     */
    public String getInitial() {
        return FormatUtils.FormatHelper.isEmpty(sortName) ? "" : sortName.startsWith("(") ? "U" : String.valueOf(sortName.charAt(0));
    }

    public String getSortName() {
        return sortName;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setRawContactId(Long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Alias of name: setHostId("x") makes getName return "x" as well.
     */
    public String getHostId() {
        return name;
    }

    public void setHostId(String hostId) {
        this.name = hostId;
    }

    /**
     * Alias of sortName; setToName writes that field, so it also changes getInitial and getTag.
     */
    public String getToName() {
        return sortName;
    }

    public void setToName(String toName) {
        this.sortName = toName;
    }

    /**
     * From here on, getters return other fields under other names, e.g. getToNumber returns
     * avatarUri and isInCall returns starred.
     */
    public String getToTelCode() {
        return sortKey;
    }

    public String getToNumber() {
        return avatarUri;
    }

    public String getFileName() {
        return note;
    }

    public Long getRecordLong() {
        return rawContactId;
    }

    public String getFromTelCode() {
        return companyName;
    }

    public String getFromNumber() {
        return email;
    }

    public boolean isInCall() {
        return starred;
    }

    public String getCreateTime() {
        return lookupKey;
    }

    public String getTag() {
        return getInitial();
    }
}
