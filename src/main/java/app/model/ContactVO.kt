/*
 * Extends ContactSession with chat, binding and selection flags, plus an optional list of extra
 * phone numbers for a contact that groups several numbers under one entry. Instances are built
 * from raw fields, from another ContactSession or from a CloudContact, and are compared solely by
 * contactID.
 */
package app.model

import tel.pingme.greendao.entry.CloudContact

// 手机通讯录的一项
class ContactVO : ContactSession, Cloneable {
    var canChat = false

    // multiContact
    var multiContact = false
    var showingMultiContact = false
    var multiContactList: MutableList<ContactSubVO>? = null

    // bind
    var bound = false

    // selected
    var selected = false

    constructor() {}

    constructor(
        id: Long,
        name: String,
        phone: String,
        email: String,
        sortKey: String,
        accountName: String,
        accountType: String,
        contactID: String,
        phoneType: String,
        company: String
    ) : super(
        id,
        name,
        phone,
        email,
        sortKey,
        accountName,
        accountType,
        contactID,
        phoneType,
        company
    )

    /**
     * A null id on the source becomes 0L, and companyName fills the company parameter.
     */
    constructor(c: ContactSession) : this(
        c.id ?: 0L,
        c.name,
        c.phone,
        c.email,
        c.sortKey,
        c.accountName,
        c.accountType,
        c.contactID,
        c.phoneType,
        c.companyName
    ) {
    }

    /**
     * No phone, account or phone-type data comes from the cloud entry here, so those fields are
     * left empty, id is 0 and the cloud _id becomes contactID.
     */
    constructor(c: CloudContact) : this(0, c.name, "", c.email, c.sortKey, "", "", c._id, "", c.companyName) {
    }

    /**
     * Copies only the chat flag, phone and phone type of the given contact; nothing is added while
     * multiContactList is still null, so the list must be created before calling this.
     */
    fun addAsSubContact(contact: ContactVO) {
        val subContact = ContactSubVO()
        subContact.canChat = contact.canChat
        subContact.phone = contact.phone
        subContact.phoneType = contact.phoneType
        multiContactList?.add(subContact)
    }

    /**
     * Two entries with the same contactID are equal even when their phones differ; hashCode stays
     * consistent with this by returning 0 for a null contactID.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ContactVO) {
            contactID == other.contactID
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return contactID?.hashCode() ?: 0
    }

    override fun toString(): String {
        return super.toString() + " ContactVO(canChat=$canChat, multiContact=$multiContact, showingMultiContact=$showingMultiContact, multiContactList=$multiContactList, isBind=$bound, isSelected=$selected)"
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same multiContactList instance
     * with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ContactVO {
        return super.clone() as ContactVO
    }
}
