/*
 * Gathers contact conversions under one object, and every function forwards to ContactUtils. The
 * functions taking a CloudContact list copy it with toMutableList first, so ContactUtils gets a
 * list it may change while the caller's list keeps its entries.
 */
package tel.pingme.utils

import app.model.ContactSession
import app.model.ContactVO
import tel.pingme.been.CloudContactVO
import tel.pingme.greendao.entry.CloudContact

object ContactConverter {
    object Comparators {
        /**
         * Each GroupComparator creates one ContactNameComparator and hands every comparison to it;
         * SessionComparator does the same with PhoneComparator.
         */
        class GroupComparator : Comparator<ContactSession> by ContactUtils.Companion.ContactNameComparator()

        class SessionComparator : Comparator<ContactSession> by ContactUtils.Companion.PhoneComparator()
    }

    fun convert(vo: CloudContactVO): CloudContact = ContactUtils.convertCloudContact(vo)

    /**
     * Same call as cloudToVOs.
     */
    fun convert(contacts: List<CloudContact>): MutableList<CloudContact> =
        ContactUtils.buildChatContacts(contacts.toMutableList())

    fun currentUser(): ContactVO? = ContactUtils.createInviteContact()

    /**
     * The result of markRegisteredContacts is copied into a new mutable list.
     */
    fun toContactVOList(sessions: List<ContactSession>): MutableList<ContactVO> =
        ContactUtils.markRegisteredContacts(sessions).toMutableList()

    fun toContactVOs(sessions: List<ContactSession>): List<ContactVO> = ContactUtils.groupContacts(sessions)

    fun sessionsToVOs(sessions: List<ContactSession>): List<ContactVO> = ContactUtils.mergeRawContacts(sessions)

    fun sessionsToFriendVOs(sessions: List<ContactSession>): List<ContactVO> =
        ContactUtils.mergeRegisteredContacts(sessions)

    fun cloudToVOs(contacts: List<CloudContact>): MutableList<CloudContact> = ContactUtils.buildChatContacts(contacts.toMutableList())

    fun cloudToFriendVOs(contacts: List<CloudContact>): MutableList<CloudContact> =
        ContactUtils.filterChatContacts(contacts.toMutableList())
}
