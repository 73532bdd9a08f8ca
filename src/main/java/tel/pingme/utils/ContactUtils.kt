/*
 * Builds contact lists for display from stored cloud contacts or contact sessions and marks each
 * phone number that matches an entry in the cached address-phone list from the application's cache
 * DAO manager. Each public builder fetches that cached list itself and keeps nothing between
 * calls. Cloud contacts get a lowercase sortName from convertCloudContact, and SortNameComparator
 * orders them by it. Session builders wrap each session in a ContactVO, and later items that
 * ContactVO equality finds already present are folded into the earlier one through mergeContact
 * and addPhone. Several builders then place clones of chat-capable entries, with sortKey set to
 * AppNames.getAppDescription(), ahead of the full list.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import text.chinese.ChineseUtils
import com.blankj.utilcode.util.o_2
import com.google.gson.Gson
import java.util.Collections
import app.model.ContactSession
import app.model.ContactSubVO
import app.model.ContactVO
import tel.pingme.R
import tel.pingme.been.AccountInfo
import tel.pingme.been.CloudContactVO
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication

@SuppressLint("DefaultLocale")
class ContactUtils {

    companion object {
        @JvmField val instance: Companion = this
        /**
         * 按sortName排序
         */
        internal class SortNameComparator : Comparator<CloudContact> {

            @SuppressLint("DefaultLocale")
            override fun compare(o1: CloudContact, o2: CloudContact): Int {
                // The comparison is case-sensitive, so it gives case-insensitive order only
                // because convertCloudContact already lowercases sortName.
                return o1.sortName.compareTo(o2.sortName)
            }
        }


        internal class ContactNameComparator : Comparator<ContactSession> {

            @SuppressLint("DefaultLocale")
            override fun compare(o1: ContactSession, o2: ContactSession): Int {
                var name1 = o1.name
                var name2 = o2.name
                // Both names must be non-empty, because the first character is read. Only that
                // first character decides whether the whole name is passed through toPinyin2.
                if (ChineseUtils.isChineseChar(name1[0])) {
                    name1 = ChineseUtils.toPinyin2(name1)
                }
                if (ChineseUtils.isChineseChar(name2[0])) {
                    name2 = ChineseUtils.toPinyin2(name2)
                }
                // Lowercasing after the pinyin step makes "alice" sort before "Bob". toLowerCase()
                // without a locale uses the default locale, which is why the lint warning is
                // suppressed.
                name1 = name1.toLowerCase()
                name2 = name2.toLowerCase()
                return name1.compareTo(name2)
            }
        }


        internal class PhoneComparator : Comparator<ContactSession> {
            override fun compare(o1: ContactSession, o2: ContactSession): Int {
                val phone1 = o1.phone
                val phone2 = o2.phone
                // Plain string order, so "10" sorts before "9" and a leading "+" sorts before any
                // digit.
                return phone1.compareTo(phone2)
            }
        }


        /**
         * Copies the duplicate's canChat, phoneType and phone into a new sub entry. The caller
         * must have created multiContactList already, as mergeContact does. The contains check
         * depends on ContactSubVO equality, so a number that is already listed is not added again.
         */
        private fun addPhone(sameContact: ContactVO, duplicateContact: ContactVO) {
            val contactSubVO = ContactSubVO()
            contactSubVO.canChat = duplicateContact.canChat
            contactSubVO.phoneType = duplicateContact.phoneType
            contactSubVO.phone = duplicateContact.phone
            val subItems = sameContact.multiContactList
            if (!subItems!!.contains(contactSubVO)) {
                subItems.add(contactSubVO)
            }
        }


        private fun mergeContact(beMerged: ContactVO, toMerge: ContactVO) {
            // The first merge turns beMerged into a group and puts its own number in as the first
            // sub entry. That way the list holds every number, not just the merged ones.
            if (beMerged.multiContactList == null) {
                beMerged.multiContact = true
                beMerged.multiContactList = ArrayList()
                // 将自身添加为sublist的一员
                beMerged.addAsSubContact(beMerged)
            }
            // canChat is only ever raised: once any merged number can chat, the whole group can
            // chat.
            if (toMerge.canChat) {
                beMerged.canChat = true
            }
            addPhone(beMerged, toMerge)
        }


        /**
         * 将CloudContactVO转换为CloudContact，并生成小写的sortName
         *
         * @param c
         * @return 转换后的CloudContact
         */
        fun convertCloudContact(c: CloudContactVO): CloudContact {
            // The name must be non-empty, because name[0] is read when building sortName.
            val name = c.name
            val sortName: String?
            val cloudContact = CloudContact()
            cloudContact._id = c._id
            cloudContact.phoneList = c.phoneList
            cloudContact.name = c.name
            cloudContact.accountId = c.accountId
            cloudContact.date = c.date
            cloudContact.sortKey = c.sortKey
            cloudContact.companyName = c.companyName
            cloudContact.email = c.email
            cloudContact.note = c.note

            sortName = if (ChineseUtils.isChineseChar(name[0])) {
                ChineseUtils.toPinyin2(name).toLowerCase()
            } else {
                name.toLowerCase()
            }
            cloudContact.sortName = sortName

            return cloudContact
        }

        /**
         * 构建聊天通讯录
         */
        @Throws(CloneNotSupportedException::class)
        fun buildChatContacts(it: MutableList<CloudContact>): MutableList<CloudContact> {
            // Empty input yields a new empty list rather than the input itself.
            if (it.size == 0) {
                return ArrayList()
            }
            // Sorts the caller's list in place, so the caller sees it reordered.
            Collections.sort(it, SortNameComparator())

            val chatContacts = ArrayList<CloudContact>()

            val chatAccountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()
            o_2.w(chatAccountList)
            for (contact in it) {

                // The number is trimmed before lookup. On a match, the stored phone and telCode
                // are overwritten with the cached account's values, which changes the input
                // contacts.
                for (phoneInfo in contact.phoneList) {
                    if (phoneInfo == null)
                        continue
                    val phone = phoneInfo.phone.trim()
                    val accountInfo = AccountInfo(phone)
                    if (chatAccountList.contains(accountInfo)) {
                        contact.isCanChat = true
                        phoneInfo.canChat = true
                        val chatAccount = chatAccountList[chatAccountList.indexOf(accountInfo)]
                        phoneInfo.telCode = chatAccount.telCode
                        phoneInfo.phone = chatAccount.phone
                    }

                }

            }
            // The second pass runs after every flag is set. For input [A(chat), B] the result is
            // [A-copy, A, B], so a chat contact appears twice. The clone keeps the sortKey change
            // off the entry in the trailing full list.
            for (contact in it) {
                if (contact.isCanChat) {
                    val copy = contact.clone()
                    copy.sortKey = AppNames.getAppDescription()
                    chatContacts.add(copy)
                }
            }
            chatContacts.addAll(it)
            return chatContacts
        }

        /**
         * 保留可聊天的号码，删除不可聊天的号码，只返回可聊天联系人的副本
         */
        @Throws(CloneNotSupportedException::class)
        fun filterChatContacts(it: MutableList<CloudContact>): MutableList<CloudContact> {
            if (it.size == 0) {
                return ArrayList()
            }
            Collections.sort(it, SortNameComparator())

            val chatContacts = ArrayList<CloudContact>()

            val chatAccountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()
            o_2.w(chatAccountList)
            for (contact in it) {
                // Numbers that do not match are removed from each contact's phoneList in place. A
                // contact with no match keeps an empty list and is left out of the result.
                val iterator = contact.phoneList.iterator()
                o_2.w(contact)
                while (iterator.hasNext()) {
                    val phoneInfo = iterator.next()
                    o_2.w(phoneInfo)
                    // A null entry is skipped, and the scan goes on with the later numbers in its
                    // list.
                    if (phoneInfo == null)
                        continue
                    val phone = phoneInfo.phone.trim()
                    val accountInfo = AccountInfo(phone)
                    if (chatAccountList.contains(accountInfo)) {
                        contact.isCanChat = true
                        phoneInfo.canChat = true
                    } else {
                        iterator.remove()
                    }
                }
            }
            // Unlike buildChatContacts, only the clones are returned, without the full list.
            for (contact in it) {
                if (contact.isCanChat) {
                    val copy = contact.clone()
                    copy.sortKey = AppNames.getAppDescription()
                    chatContacts.add(copy)
                }
            }
            return chatContacts
        }


        /**
         * 将数据库Entity集合转为自定义Item集合
         */
        fun convertEntitiesToItems(it: MutableList<CloudContact>): List<ContactVO> {
            // Sorts the caller's list in place. There is no empty check, but an empty list simply
            // gives an empty result.
            Collections.sort(it, SortNameComparator())
            o_2.t("=======json ${Gson().toJson(it)}")
            val items = ArrayList<ContactVO>()
            val accountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()

            for (entity in it) {
                // One ContactVO is made per non-null number, so a contact with three numbers
                // yields three items.
                for (phoneInfo in entity.phoneList) {
                    if (phoneInfo == null)
                        continue
                    val phoneNumber = phoneInfo.phone
                    // Every space is removed here, not just leading and trailing ones, so "138
                    // 0000 0000" becomes "13800000000" before lookup.
                    val phone = phoneNumber.replace(" ", "").trim()
                    val item = ContactVO(entity)
                    item.phone = phone
                    //验证contact是否绑定
                    val accountInfo = AccountInfo(phone)
                    if (accountList.contains(accountInfo)) {
                        item.canChat = true
                        val db_ai = accountList[accountList.indexOf(accountInfo)]

                        val dbPhone = db_ai.phone
                        // When they differ, the cached account's phone replaces the local form.
                        if (dbPhone != item.phone) {
                            o_2.t("myAddressBook的数据是区号和号码分开，本地数据有可能在phone前添加了区号")
                            item.phone = db_ai.phone;
                        }
                    }
                    items.add(item)
                }
            }
            return items
        }

        /**
         * 合并重复contact的多个号码
         */
        @Suppress("UNCHECKED_CAST")
        @Throws(CloneNotSupportedException::class)
        fun mergeRawContacts(it: List<ContactSession>): List<ContactVO> {

            if (it.size == 0)
                return ArrayList()
            val allItems = ArrayList<ContactVO>()
            val chatItems = ArrayList<ContactSession>()
            val chatAccountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()
            // The input is not sorted here, so input order decides which occurrence stays as the
            // group head.
            for (i in it.indices) {
                val currentEntity = it[i]
                val tempItem = ContactVO(currentEntity)
                //验证contact是否绑定
                val accountInfo = AccountInfo(currentEntity.phone)
                if (chatAccountList.contains(accountInfo)) {
                    tempItem.canChat = true
                    val db_ai = chatAccountList[chatAccountList.indexOf(accountInfo)]
                    val dbPhone = db_ai.phone
                    if (dbPhone != tempItem.phone) {
                        tempItem.phone = db_ai.phone;
                    }
                }

                //first
                if (i == 0) {
                    allItems.add(tempItem)
                } else {
                    //合并相同联系人号码到同一个联系人
                    val tempIndex = allItems.indexOf(tempItem)
                    if (tempIndex == -1) {
                        allItems.add(tempItem)
                    } else {
                        val firstItem = allItems[tempIndex]
                        mergeContact(firstItem, tempItem)
                    }
                }

            }
            // The merged group's canChat is true if any of its numbers matched, so one clone is
            // made per group.
            for (item in allItems) {
                if (item.canChat) {
                    val canChatItem = item.clone()
                    canChatItem.sortKey = AppNames.getAppDescription()
                    chatItems.add(canChatItem)
                }
            }


            chatItems.addAll(allItems)
            // addAll of ContactVO items into an ArrayList<ContactSession> compiles, so ContactVO
            // is a ContactSession. The unchecked cast only re-types the list.
            return chatItems as List<ContactVO>
        }

        /**
         * 仅保留已注册的contact，并合并重复contact的多个号码
         */
        fun mergeRegisteredContacts(it: List<ContactSession>): List<ContactVO> {

            if (it.size == 0)
                return ArrayList()
            val allItems = ArrayList<ContactVO>()
            val chatItems = ArrayList<ContactVO>()
            val chatAccountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()

            for (i in it.indices) {
                val currentEntity = it[i]
                val tempItem = ContactVO(currentEntity)

                //验证contact是否绑定
                val accountInfo = AccountInfo(currentEntity.phone)
                // Grouping happens only inside the match branch, so sessions whose number is not
                // in the cached list are dropped entirely.
                if (chatAccountList.contains(accountInfo)) {
                    tempItem.canChat = true
                    val db_ai = chatAccountList[chatAccountList.indexOf(accountInfo)]
                    val dbPhone = db_ai.phone
                    if (dbPhone != tempItem.phone) {
                        tempItem.phone = db_ai.phone;
                    }


                    //first
                    if (i == 0) {
                        allItems.add(tempItem)
                    } else {
                        //合并相同联系人号码到同一个联系人
                        val tempIndex = allItems.indexOf(tempItem)
                        if (tempIndex == -1) {
                            allItems.add(tempItem)
                        } else {
                            val firstItem = allItems[tempIndex]
                            mergeContact(firstItem, tempItem)
                        }
                    }
                }

            }
            // No clones are made here; chatItems is just a copy of the merged registered items.
            chatItems.addAll(allItems)
            return chatItems
        }


        /**
         * Like mergeRawContacts, but without the chat clones. If two sessions for X (111, 333) are
         * equal as ContactVO, [X 111, Y 222, X 333] becomes [X {111, 333}, Y 222].
         */
        fun groupContacts(it: List<ContactSession>): List<ContactVO> {

            val result = ArrayList<ContactVO>()

            if (it.isEmpty())
                return result
            val chatAccountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()

            for (i in it.indices) {
                val currentEntity = it[i]
                val tempItem = ContactVO(currentEntity)

                //验证contact是否绑定
                val accountInfo = AccountInfo(currentEntity.phone)
                if (chatAccountList.contains(accountInfo)) {
                    tempItem.canChat = true
                    val db_ai = chatAccountList[chatAccountList.indexOf(accountInfo)]
                    val dbPhone = db_ai.phone
                    if (dbPhone != tempItem.phone) {
                        tempItem.phone = db_ai.phone;
                    }
                }
                //first
                if (i == 0) {
                    result.add(tempItem)
                } else {
                    //合并相同联系人号码到同一个联系人
                    val tempIndex = result.indexOf(tempItem)
                    if (tempIndex == -1) {
                        result.add(tempItem)
                    } else {
                        val firstItem = result[tempIndex]
                        mergeContact(firstItem, tempItem)
                    }
                }
            }
            return result
        }

        /**
         * One item per session, in input order, with no merging. A matched number takes the cached
         * account's phone.
         */
        fun markRegisteredContacts(it: List<ContactSession>): List<ContactVO> {

            val result = ArrayList<ContactVO>()

            if (it.isEmpty())
                return result
            val chatAccountList = PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()

            for (i in it.indices) {
                val currentEntity = it[i]
                val tempItem = ContactVO(currentEntity)

                //验证contact是否绑定
                val accountInfo = AccountInfo(currentEntity.phone)
                if (chatAccountList.contains(accountInfo)) {
                    tempItem.canChat = true
                    val db_ai = chatAccountList[chatAccountList.indexOf(accountInfo)]
                    val dbPhone = db_ai.phone
                    if (dbPhone != tempItem.phone) {
                        tempItem.phone = db_ai.phone;
                    }
                }
                result.add(tempItem)

            }
            return result
        }


        /**
         * Returns null unless the user is logged in and the contact manager has at least one
         * contact, so callers must handle null.
         */
        fun createInviteContact(): ContactVO? {
            if (PingMeApplication.mApp.userSessionManager.isLoggedIn() && PingMeApplication.mApp.contactManager.hasAny()) {
                val item = ContactVO()
                // phone holds a localized string resource instead of a number. sortKey matches the
                // one given to chat clones, so this item is listed with them.
                item.bound = true
                item.sortKey = AppNames.getAppDescription()
                item.phone = ResourceUtils.getString(R.string.invite_contact)
                return item
            }
            return null
        }

    }
}
