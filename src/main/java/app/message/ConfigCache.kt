/*
 * Keeps app settings and small lists as JSON entries in a JsonCacheDao, each under its own fixed
 * key. Every getter falls back to an empty list or a default object when its key is absent, so
 * callers never have to check whether something was cached first. Writers replace the whole entry;
 * only the chat room list and the message id list are read, changed and written back. Those two,
 * plus the banner and lock-number entries, go through one shared lock, while the other keys are
 * read and written without it. Saving the handshake config also has side effects on ApiClient and
 * EventBus subscribers.
 */
package app.message

import app.db.JsonCacheDao
import event.ConfigUpdatedEvent
import logging.Logger
import com.blankj.utilcode.util.o_2
import org.greenrobot.eventbus.EventBus
import app.repository2.ApiClient
import tel.pingme.been.AccountInfo
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.ChatRoomInfo
import tel.pingme.been.CountryInfo
import tel.pingme.been.HandShakingVO
import tel.pingme.been.LockNumber
import tel.pingme.been.PurchaseVO

class ConfigCache(
    private val jsonCacheDao: JsonCacheDao
) {

    private val handShakingKey = "HandShakingConfig_KEY"
    private val blackListKey = "BlackList_KEY"

    private val selectedCountryListKey = "SelectedCountryList_KEY"

    private val myAddressPhoneListKey = "MyAddressBookPhoneList_KEY"

    //缓存已存在的消息Id
    private val messageIdListKey = "MessageIdList_KEY"

    private val purchaseListKey = "Purchase_List_KEY"

    //缓存中的聊天室列表
    private val chatRoomListKey = "ChatRoom_List_KEY"

    /**
     * Guards read-modify-write on the chat room and message id lists and access to the banner and
     * lock-number entries; any new read-modify-write on a key should hold it too, or concurrent
     * callers can overwrite each other's changes.
     */
    private val lock = Any()

    fun getSelectedCountryList(): MutableList<CountryInfo> {
        // Reading this entry can throw, for example when the stored JSON no longer matches
        // CountryInfo; the entry is then deleted so later reads return an empty list instead of
        // failing again.
        return try {
            if (jsonCacheDao.hasKey(selectedCountryListKey)) {
                jsonCacheDao.getList(selectedCountryListKey, CountryInfo::class.java)
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            jsonCacheDao.remove(selectedCountryListKey)
            ArrayList()
        }
    }

    fun getConfig(): HandShakingVO = getHandShakingVO()
    /**
     * Returns a fresh default HandShakingVO both when nothing is stored and when reading throws;
     * unlike the country list, a failing entry is only logged and stays in the cache.
     */
    fun getHandShakingVO(): HandShakingVO {
        return try {
            jsonCacheDao.getObject(handShakingKey, HandShakingVO::class.java) ?: HandShakingVO()
        } catch (e: Exception) {
            Logger.error(e)
            HandShakingVO()
        }
    }

    fun getMyAddressPhoneList(): MutableList<AccountInfo> {
        return if (jsonCacheDao.hasKey(myAddressPhoneListKey)) {
            jsonCacheDao.getList(myAddressPhoneListKey, AccountInfo::class.java)
        } else {
            ArrayList()
        }
    }

    fun getPurchaseList(): MutableList<PurchaseVO> {
        return if (jsonCacheDao.hasKey(purchaseListKey)) {
            jsonCacheDao.getList(purchaseListKey, PurchaseVO::class.java)
        } else {
            ArrayList()
        }
    }

    /**
     * Looks up by building a probe ChatRoomInfo from the id and two empty strings and matching it
     * with contains/indexOf, so it finds a stored room only when ChatRoomInfo equality treats it
     * as equal to that probe. When nothing matches, the probe itself is returned and is not saved.
     */
    fun getChatRoomInfo(id: String): ChatRoomInfo {
        val chatRoomInfoList = if (jsonCacheDao.hasKey(chatRoomListKey)) {
            jsonCacheDao.getList(chatRoomListKey, ChatRoomInfo::class.java)
        } else {
            ArrayList()
        }
        val defaultChatRoom = ChatRoomInfo(id, "", "")
        if (chatRoomInfoList.contains(defaultChatRoom)) {
            val index = chatRoomInfoList.indexOf(defaultChatRoom)
            return chatRoomInfoList[index]
        }
        return defaultChatRoom
    }

    fun getBlackList(): MutableList<String> {
        return if (jsonCacheDao.hasKey(blackListKey)) {
            jsonCacheDao.getList(blackListKey, String::class.java)
        } else {
            ArrayList()
        }
    }

    fun getBannerAdsVo(): BannerAdsVo {
        synchronized(lock) {
            // This key and the lock-number key are plain string literals rather than fields; the
            // matching save methods must keep using the same text.
            return if (jsonCacheDao.hasKey("BannerAdsVo")) {
                jsonCacheDao.getObject("BannerAdsVo", BannerAdsVo::class.java)
            } else {
                BannerAdsVo()
            }
        }
    }

    fun getLockNumber(): LockNumber {
        synchronized(lock) {
            return if (jsonCacheDao.hasKey("lock_number_info")) {
                jsonCacheDao.getObject("lock_number_info", LockNumber::class.java)
            } else {
                LockNumber()
            }
        }
    }

    fun configDao(): HandShakingVO = getHandShakingVO()

    /**
     * The entry is written before the domain reset and the event, so a subscriber that reacts to
     * ConfigUpdatedEvent by calling getConfig already reads the new value.
     */
    fun saveHandShakingVO(handShakingVO: HandShakingVO) {
        jsonCacheDao.put(handShakingKey, handShakingVO)
        // Domains in ApiClient are cleared only when backup domains are disabled; with them
        // enabled the current domains are left as they are.
        if (!handShakingVO.enableBackupDomains) {
            ApiClient.clearDomain()
        }
        EventBus.getDefault().post(ConfigUpdatedEvent())
    }

    fun saveChatRoomInfo(info: ChatRoomInfo) {
        synchronized(lock) {
            val chatRoomList = if (jsonCacheDao.hasKey(chatRoomListKey)) {
                jsonCacheDao.getList(chatRoomListKey, ChatRoomInfo::class.java)
            } else {
                ArrayList()
            }
            //清除旧的数据
            if (chatRoomList.contains(info)) {
                // Removing the equal entry and adding the new one replaces the stored fields and
                // moves the room to the end of the list. With stored rooms [A, B] and a new B, the
                // result is [A, B'].
                chatRoomList.remove(info)
                chatRoomList.add(info)
            } else {
                chatRoomList.add(info)
            }

            jsonCacheDao.put(chatRoomListKey, chatRoomList)
        }
    }

    fun saveSelectedCountryList(countries: MutableList<CountryInfo>) {
        jsonCacheDao.put(selectedCountryListKey, countries)
    }

    fun saveMyAddressPhoneList(list: MutableList<AccountInfo>) {
        jsonCacheDao.put(myAddressPhoneListKey, list)
        Logger.debug("storeMyAddressPhoneList success")
    }

    fun savePurchaseList(list: MutableList<PurchaseVO>) {
        jsonCacheDao.put(purchaseListKey, list)
        Logger.debug("storeMyAddressPhoneList success")
    }

    fun saveBlackList(blackList: MutableList<String>) {
        // The whole list is replaced; callers must pass the full blacklist, not only added
        // entries.
        o_2.w(blackList)
        jsonCacheDao.put(blackListKey, blackList)
    }

    /**
     * @return true 新的消息Id, false 已存在的消息Id
     */
    fun addMessageId(id: String): Boolean {
        var isSuccess = true
        synchronized(lock) {
            if (jsonCacheDao.hasKey(messageIdListKey)) {
                val messageList = jsonCacheDao.getList(messageIdListKey, String::class.java)
                if (messageList.contains(id)) {
                    isSuccess = false
                } else {
                    messageList.add(0, id)
                    // The check runs after the insert, so the list reaches 200 entries and is then
                    // cut to its 30 newest. Example: 199 stored ids plus one new id gives 200, and
                    // indexes 30 to 199 are cleared, so later duplicates of older ids count as new
                    // again.
                    if (messageList.size >= 200) {
                        messageList.subList(30, messageList.size).clear()
                    }
                    // Every stored id is logged at verbose level on each successful insert, up to
                    // 199 lines per call.
                    for (msgId in messageList) {
                        Logger.verbose(msgId)
                    }
                    jsonCacheDao.put(messageIdListKey, messageList)
                }
            } else {
                val messages: MutableList<String> = ArrayList()
                messages.add(id)
                jsonCacheDao.put(messageIdListKey, messages)
            }
        }
        return isSuccess
    }

    fun saveBannerAdsVo(vo: BannerAdsVo) {
        synchronized(lock) {
            jsonCacheDao.put("BannerAdsVo", vo)
        }
    }

    fun saveLockNumber(vo: LockNumber) {
        synchronized(lock) {
            jsonCacheDao.put("lock_number_info", vo)
        }
    }

    /**
     * After this the next getMyAddressPhoneList call returns an empty list until the list is saved
     * again.
     */
    fun expireMyAddressPhoneList() {
        jsonCacheDao.remove(myAddressPhoneListKey)
        Logger.debug("expireMyAddressPhoneList success")
    }

    /**
     * After removal getHandShakingVO returns a default HandShakingVO until saveHandShakingVO is
     * called.
     */
    fun expireHandShakingConfig() {
        jsonCacheDao.remove(handShakingKey)
        Logger.debug("expireHandShakingConfig success")
    }
}
