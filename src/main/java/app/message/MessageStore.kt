/*
 * Stores and queries message rows through a greenDAO MessageVODao, and limits many of its queries
 * to the host id of the user returned by PingMeApplication's session manager. Server records
 * (ChatVO, DialogVO, SmsVO) become MessageVO rows whose room id joins the other party's and the
 * own tel code and number, and appendMedia sorts their attachments by file extension. The read
 * paths build SmsVO summaries for search and lookup, page through a room newest first, and set
 * bits in the status of rows they hand out. saveChat, upsertDialog, saveSms and the insert methods
 * lock on the dao, and backfillFullNumbers locks on a private object. EventBus events are posted
 * when a room has no messages left and when a page is loaded.
 */
package app.message

import com.blankj.utilcode.util.o_2
import com.wang.avi.R
import event.MessageTabEvent
import event.TextEvent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import tel.pingme.been.ChatVO
import tel.pingme.been.DialogVO
import tel.pingme.been.SmsVO
import tel.pingme.greendao.MessageVODao
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AppUtils
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils

/**
 * Wraps the message DAO; contactSessionDao is used only to turn a tel code and number into a
 * contact name when summaries are built.
 */
class MessageStore(
    private val dao: MessageVODao,
    private val contactSessionDao: ContactSessionStore,
) {

    companion object

    /**
     * Guards only backfillFullNumbers; the other writers lock on dao instead, so the two do not
     * exclude each other.
     */
    private val lock = Any()

    // Sorts each comma-separated file by extension into the media, voice or sign field
    private fun appendMedia(vo: MessageVO, media: String) {
        // The extension is whatever follows the last dot, compared in upper case. For
        // "a.jpg,b.amr,c" on an empty row this gives media "a.jpg", voice "b.amr" and sign "c"; a
        // field that already has a value gets ",item" appended.
        media.split(",").forEach { item ->
            val parts   = item.split(".")
            val ext     = if (parts.size > 1) parts.last().toUpperCase(Locale.US) else null

            when (ext) {
                "3GP", "AMR", "BIN", "GSM", "IMY", "MID", "MKV", "MP3",
                "OTA", "RTX", "WAV", "XMF", "FLAC", "MXMF", "RTTTL",
                "MATROSKA" ->
                    vo.voice = if (FormatUtils.isBlank(vo.voice)) item else vo.voice + "," + item

                "BMP", "GIF", "JPG", "PNG", "TIF", "JPEG", "TIFF" ->
                    vo.media = if (FormatUtils.isBlank(vo.media)) item else vo.media + "," + item

                else ->
                    vo.sign = if (FormatUtils.isBlank(vo.sign)) item else vo.sign + "," + item
            }
        }
    }

    /**
     * Moves every row whatever its owner from one host id to another, one update per row.
     */
    fun updateHostId(from: String, to: String) {
        dao.queryBuilder()
            .where(MessageVODao.Properties.HostId.eq(from))
            .build()
            .list()
            .forEach {
                it.hostId = to
                dao.update(it)
            }
    }

    /**
     * Finds rows whose local voice path contains the app storage path and replaces each occurrence
     * of it, case-sensitively, with the external files directory path plus a separator, logging
     * the row before and after.
     */
    fun fixVoicePaths() {
        dao.queryBuilder()
            .where(MessageVODao.Properties.VoiceLocal.like("%${AppUtils.appStoragePath}%"))
            .build()
            .list()
            .forEach {
                o_2.t("item1 $it")
                it.voiceLocal = it.voiceLocal.replace(
                    AppUtils.appStoragePath,
                    AppUtils.externalFilesDirectory.path + File.separator,
                    false
                )
                o_2.t("item2 $it")
                dao.update(it)
            }
    }

    /**
     * Blanks only fileUrl; media, voice and sign stay as they are.
     */
    fun clearMedia(id: String) {
        val vo = dao.load(id)
        vo.fileUrl = ""
        dao.update(vo)
    }

    /**
     * If no rows for the current host are left in the deleted message's room, a TextEvent carrying
     * that room id is posted.
     */
    fun deleteMessage(id: String) {
        val vo = dao.load(id)
        // An id that is not stored loads as null, and the NullPointerException that follows is
        // logged instead of propagated.
        try {
            dao.delete(vo)
            val remaining = dao.queryBuilder()
                .where(
                    MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId),
                    MessageVODao.Properties.RoomId.eq(vo.roomId)
                )
                .build()
                .list()
            if (remaining.isEmpty()) {
                EventBus.getDefault().post(TextEvent(vo.roomId))
            }
        } catch (e: NullPointerException) {
            o_2.k("This record does not exist")
        }
    }

    /**
     * The room id is rebuilt as from + type + to, the same joining order that insertMessage uses.
     */
    fun deleteRoomMessages(from: String, to: String, type: String) {
        val messages = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId),
                MessageVODao.Properties.RoomId.eq(from + type + to)
            )
            .build()
            .list()
        if (!messages.isNullOrEmpty()) {
            messages.forEach { vo -> dao.delete(vo) }
        }
    }

    /**
     * Builds one SmsVO per stored message of the current host, newest first within each room, and
     * keeps those whose text or contact name equals key ignoring case, or whose from or to number
     * contains key.
     */
    fun searchSms(key: String): MutableList<SmsVO> {
        val smsList = mutableListOf<SmsVO>()
        val messages = dao.queryBuilder()
                .where(MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId))
                .orderDesc(MessageVODao.Properties.RoomId, MessageVODao.Properties.TimeStamp)
                .build()
                .list()

        // Read once before the loop; the method sets it to true at the end, so the pass below that
        // marks rows runs only on calls made while the flag is false.
        val hiddenFlag = AppPreferences.teamNoticeHidden

        for (message in messages) {
            val smsVO = SmsVO()
            smsVO.to = message.toTelCode + message.toNumber
            smsVO.from = message.fromTelCode + message.fromNumber
            smsVO.isFree = message.isEncrypted

            // While the flag is false, a message whose sender number contains "Team" is marked
            // deleted and saved, and its summary's isSystemNotice is left unset on this pass.
            if (!hiddenFlag) {
                if (message.fromNumber.contains("Team")) {
                    message.isDeleted = true
                    dao.update(message)
                } else {
                    smsVO.isSystemNotice = if (message.isDeleted) "YES" else "NO"
                }
            } else {
                smsVO.isSystemNotice = if (message.isDeleted) "YES" else "NO"
            }

            // A message whose high status nibble is zero adds one to newMessageCount, either on
            // the matching summary already in the list or on the new one.
            if ((message.status and 0xf0) == 0) {
                // contains and indexOf rely on SmsVO equality, so a later message equal to an
                // earlier one adds to the earlier entry's count and is then skipped.
                if (smsList.contains(smsVO)) {
                    val existing = smsList[smsList.indexOf(smsVO)]
                    existing.newMessageCount++
                } else {
                    smsVO.newMessageCount++
                }
            }

            if (smsList.contains(smsVO)) continue

            // Deleted rows show the app name plus the deleted-number label; other rows take the
            // contact name found for the sender.
            smsVO.contactName = if (message.isDeleted) {
                ResourceUtils.getString(R.string.app_name) + " " +
                        ResourceUtils.getString(R.string.deleted_number)
            } else {
                contactSessionDao.findNameByPhone(message.fromTelCode, message.fromNumber)
            }

            smsVO.date = FormatUtils.formatDateTime(message.timeStamp)
            smsVO.fromTelCode = message.fromTelCode
            smsVO.fromPhone = message.fromNumber
            smsVO.otherFullNumber = message.otherFullNumber
            smsVO.toTelCode = message.toTelCode
            smsVO.toPhone = message.toNumber
            smsVO.ownFullNumber = message.ownFullNumber

            // Order of choice: top-flagged rows show the voice label, then non-blank content, then
            // the media label for unencrypted rows, and the encrypted label otherwise.
            if (message.isTop) {
                smsVO.text = "[${ResourceUtils.getString(R.string.voice)}]"
            } else if (!FormatUtils.isBlank(message.content)) {
                smsVO.text = message.content
            } else if (!message.isEncrypted) {
                smsVO.text = "[${ResourceUtils.getString(R.string.media)}]"
            } else {
                smsVO.text = "[${ResourceUtils.getString(R.string.encrypted)}]"
            }

            o_2.t(key)
            o_2.w(smsVO)

            if (smsVO.text.equals(key, ignoreCase = true) ||
                smsVO.contactName.equals(key, ignoreCase = true) ||
                smsVO.from.contains(key) ||
                smsVO.to.contains(key)) {
                smsList.add(smsVO)
            }
        }

        // Set after the loop so that the "Team" marking is done at most once.
        AppPreferences.teamNoticeHidden = true
        return smsList
    }

    /**
     * page -1 returns every row of the room, newest first, without posting an event or changing
     * any status.
     */
    fun loadMessages(chatRoomId: String, page: Int, full: Boolean): List<MessageVO> {
        val query = dao.queryBuilder()
            .where(
                MessageVODao.Properties.RoomId.eq(chatRoomId),
                MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId)
            )
            .orderDesc(MessageVODao.Properties.TimeStamp)

        if (page == -1) {
            return query.build().list()
        }
        // Pages -2 and 0 first go through the 150 newest rows and set status bits. For example,
        // status 0x01 becomes 0x11 and then, when full is false, its low nibble equals 1, so
        // status is set to 2.
        if (page == -2 || page == 0) {
            query.limit(150).list().forEach { msg ->
                if ((msg.status and 0xf0) == 0) {
                    msg.status = msg.status or 0x10
                    dao.update(msg)
                }
                if (!full && (msg.status and 0xf) == 1) {
                    // This replaces the whole value, which also clears the 0x10 bit set just
                    // above.
                    msg.status = 2
                    dao.update(msg)
                }
            }
        }
        // The same builder is reused, and offset and limit(20) are applied after the 150-row pass.
        // Negative pages map to 0, so page 3 returns rows 60 to 79 and page -2 returns rows 0 to
        // 19.
        val offset = (if (page < 0) 0 else page) * 20
        val data = query.offset(offset).limit(20).list()
        o_2.t(data.size)
        EventBus.getDefault().post(MessageTabEvent())
        return data
    }

    /**
     * Index 0 is the newest row of the room. A returned row whose high status nibble is zero gets
     * bit 0x10 set and saved; an index past the end gives null.
     */
    fun getMessageAt(roomId: String, index: Int): MessageVO? {
        val messages = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId),
                MessageVODao.Properties.RoomId.eq(roomId)
            )
            .orderDesc(MessageVODao.Properties.TimeStamp)
            .list()
        if (messages.size > index) {
            val msg = messages[index]
            if ((msg.status and 0xf0) == 0) {
                msg.status = msg.status or 0x10
                dao.update(msg)
            }
            return msg
        }
        return null
    }

    /**
     * Walks the room's rows newest first and returns the time of the first one with any high
     * status bit set, formatted and then converted by convertToUtcTime; returns "" if there is
     * none.
     */
    fun getFormattedTime(s: SmsVO): String {
        dao.queryBuilder()
            .where(
                MessageVODao.Properties.RoomId.eq(s.getRoomId()),
                MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId)
            )
            .orderDesc(MessageVODao.Properties.TimeStamp)
            .build()
            .list()
            .forEach {
                if ((it.status and 0xf0) > 0) {
                    return FormatUtils.convertToUtcTime(FormatUtils.formatDateTime(it.timeStamp))
                }
            }
        return ""
    }

    /**
     * The earliest row of the room is formatted as year and month in the device's default time
     * zone, so a timestamp of 0 gives "1970-01" in UTC. An empty room gives "".
     */
    fun getFirstMessageMonth(roomId: String): String {
        val result = dao.queryBuilder()
            .where(
                MessageVODao.Properties.RoomId.eq(roomId),
                MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId)
            )
            .orderAsc(MessageVODao.Properties.TimeStamp)
            .limit(1)
            .build()
            .list()

        return if (!result.isNullOrEmpty()) {
            SimpleDateFormat("yyyy-MM", Locale.US)
                .format(Date(result[0].timeStamp))
        } else {
            ""
        }
    }

    /**
     * The two where calls are combined with AND, so this counts the current host's rows whose
     * status is exactly 2.
     */
    fun countFailedMessages(): Int {
        return dao.queryBuilder()
            .where(MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId))
            .where(MessageVODao.Properties.Status.eq(2))
            .build()
            .list()
            .size
    }

    /**
     * Rows are ordered by room id, then time, both descending, and only the first row is turned
     * into a summary; with no rows the result is null.
     */
    fun findSmsByNumbers(fromNumber: String, toNumber: String): SmsVO? {
        val results = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId),
                MessageVODao.Properties.OwnFullNumber.eq(fromNumber),
                MessageVODao.Properties.OtherFullNumber.eq(toNumber)
            )
            .orderDesc(MessageVODao.Properties.RoomId, MessageVODao.Properties.TimeStamp)
            .build()
            .list()

        if (results.size == 0) return null

        val msg = results[0]
        return SmsVO().apply {
            direction = if (msg.isOutgoing) "out" else "in"
            isSystemNotice = if (msg.isDeleted) "YES" else "NO"
            from = msg.fromNumber
            to = msg.toNumber
            // Unlike searchSms, a deleted row here gets only the deleted-number label, without the
            // app name in front.
            contactName = if (msg.isDeleted) {
                ResourceUtils.getString(R.string.deleted_number)
            } else {
                contactSessionDao.findNameByPhone(msg.fromTelCode, msg.fromNumber)
            }
            // Media and voice are joined with a comma when both are set, so "a.png" and "b.mp3"
            // give "a.png,b.mp3"; when only one is set it is used alone.
            media = when {
                FormatUtils.isBlank(msg.media) && FormatUtils.isBlank(msg.voice) -> ""
                FormatUtils.isBlank(msg.media) && !FormatUtils.isBlank(msg.voice) -> msg.voice
                !FormatUtils.isBlank(msg.media) && FormatUtils.isBlank(msg.voice) -> msg.media
                else -> msg.media + "," + msg.voice
            }
            date = FormatUtils.formatDateTime(msg.timeStamp)
            fromTelCode = msg.fromTelCode
            fromPhone = msg.fromNumber
            otherFullNumber = msg.otherFullNumber
            toTelCode = msg.toTelCode
            toPhone = msg.toNumber
            ownFullNumber = msg.ownFullNumber
            type = msg.msgType
            isFree = msg.isEncrypted
        }
    }

    /**
     * Inserts the chat only when no row of the current host already has its id in this room; an
     * existing row is left as it is.
     */
    fun saveChat(c: ChatVO) {
        synchronized(dao) {
            val msgDirection = if (c.direction == "out") true else false
            // Room id is other tel code and number, then "_SMS_", then own tel code and number.
            // For example other "1"+"200" and own "44"+"300" give "1200_SMS_44300".
            val newRoomId = c.otherTelCode + c.otherNumber + "_SMS_" + c.ownTelCode + c.ownNumber
            val msgQuery = dao.queryBuilder()
                .where(
                    MessageVODao.Properties.RoomId.eq(newRoomId),
                    MessageVODao.Properties.Id.eq(c.smsId),
                    MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId)
                )
                .build()
                .unique()

            if (null == msgQuery) {
                val vo = MessageVO().apply {
                    setId(c.smsId)
                    setOutgoing(msgDirection)
                    setRoomId(newRoomId)
                    setFromTelCode(c.otherTelCode)
                    setFromNumber(c.otherNumber)
                    setOtherFullNumber(c.otherFullNumber)
                    setToTelCode(c.ownTelCode)
                    setToNumber(c.ownNumber)
                    setOwnFullNumber(c.ownFullNumber)
                    setContent(c.text)
                    appendMedia(this, c.media)
                    hostId = PingMeApplication.mApp.userSessionManager.queryUser().hostId
                    isEncrypted = false
                    // New rows from chats, dialogs and older SMS start with status 0x12.
                    status = 0x12
                    setTimeStamp(FormatUtils.parseDateTimeMillis(FormatUtils.utcToLocalDateTime(c.date)))
                    setTop(if ("voicemail" == c.type) true else false)
                }
                dao.insertOrReplace(vo)
            }
        }
    }

    /**
     * Returns the newly inserted row when the id is new in this room, the rewritten row when the
     * stored text differs from item.text, and null when the stored row already has the same text.
     */
    fun upsertDialog(
        item: DialogVO,
        ownTelCode: String,
        ownNumber: String,
        ownFullNumber: String,
        otherTelCode: String,
        otherNumber: String,
        otherFullNumber: String
    ): MessageVO? {
        // Logged before the lock is taken.
        o_2.w(item)
        synchronized(dao) {
            val msgDirection = if (item.direction == "out") true else false
            val newRoomId = otherTelCode + otherNumber + "_SMS_" + ownTelCode + ownNumber
            val msgQuery = dao.queryBuilder()
                .where(
                    MessageVODao.Properties.RoomId.eq(newRoomId),
                    MessageVODao.Properties.Id.eq(item.smsId),
                    MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId)
                )
                .build()
                .unique()

            return if (null == msgQuery) {
                MessageVO().apply {
                    setId(item.smsId)
                    setOutgoing(msgDirection)
                    setRoomId(newRoomId)
                    setFromTelCode(otherTelCode)
                    setFromNumber(otherNumber)
                    setOtherFullNumber(otherFullNumber)
                    setToTelCode(ownTelCode)
                    setToNumber(ownNumber)
                    setOwnFullNumber(ownFullNumber)
                    setContent(item.text)
                    appendMedia(this, item.media)
                    hostId = PingMeApplication.mApp.userSessionManager.queryUser().hostId
                    isEncrypted = false
                    status = 0x12
                    setTimeStamp(FormatUtils.parseDateTimeMillis(FormatUtils.utcToLocalDateTime(item.date)))
                    // Inserted from inside apply, so the object returned is the one just stored.
                    dao.insert(this)
                }
            } else {
                // Only rewrite the stored message when its text has changed
                val existing = dao.queryBuilder()
                    .where(
                        MessageVODao.Properties.RoomId.eq(newRoomId),
                        MessageVODao.Properties.Id.eq(item.smsId),
                        MessageVODao.Properties.Content.notEq(item.text),
                        MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId)
                    )
                    .build()
                    .unique()

                if (null != existing) {
                    // A new object is written over the stored row. Status, speech, local voice path,
                    // top flag and type are carried over; other columns not set here go back to
                    // their default.
                    MessageVO().apply {
                        setId(item.smsId)
                        setOutgoing(msgDirection)
                        setRoomId(newRoomId)
                        setFromTelCode(otherTelCode)
                        setFromNumber(otherNumber)
                        setOtherFullNumber(otherFullNumber)
                        setToTelCode(ownTelCode)
                        setToNumber(ownNumber)
                        setOwnFullNumber(ownFullNumber)
                        setContent(item.text)
                        appendMedia(this, item.media)
                        hostId = PingMeApplication.mApp.userSessionManager.queryUser().hostId
                        isEncrypted = false
                        status = existing.status
                        speech = existing.speech
                        voiceLocal = existing.voiceLocal
                        setTop(existing.isTop)
                        msgType = existing.msgType
                        setTimeStamp(FormatUtils.parseDateTimeMillis(FormatUtils.utcToLocalDateTime(item.date)))
                        dao.update(this)
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Holds both this instance's monitor and the dao monitor while the free id is searched for and
     * the row is inserted, so two callers do not pick the same counter value.
     */
    @Synchronized
    fun insertMessage(messageId: Long, type: String, fromTelCode: String, fromNumber: String, otherFullNumber: String, toTelCode: String, toNumber: String, ownFullNumber: String, time: Long, text: String, media: String, encrypted: Boolean, outgoing: Boolean, state: Int, deleted: Boolean, top: Boolean, msgType: String): MessageVO {
        synchronized(dao) {
            val msg = MessageVO().apply {
                // Room id is from tel code and number, then type, then to tel code and number;
                // with type "_SMS_" this matches the format built in saveChat.
                roomId                = fromTelCode + fromNumber + type + toTelCode + toNumber
                this.fromNumber       = fromNumber
                this.fromTelCode      = fromTelCode
                this.otherFullNumber  = otherFullNumber
                this.toNumber         = toNumber
                // Without a given id, take the first free one counting up from the current time
                id                    = if (messageId != -1L) {
                    messageId.toString()
                } else {
                    var counter = FormatUtils.parseDateTimeMillis(FormatUtils.nowUtcString())
                    // Counts up from the current time in milliseconds until no row has that id, so
                    // if T and T+1 are taken the row gets T+2.
                    while (dao.queryBuilder().where(MessageVODao.Properties.Id.eq(counter)).build().unique() != null) {
                        counter++
                    }
                    counter.toString()
                }
                this.toTelCode        = toTelCode
                this.ownFullNumber    = ownFullNumber
                setTimeStamp(time)
                content               = text
                // Unlike insertMediaMessage, media is stored unsplit in fileUrl and appendMedia is
                // not called.
                fileUrl               = media
                hostId                = PingMeApplication.mApp.userSessionManager.queryUser().hostId
                setOutgoingFlag(outgoing)
                status                = state
                setEncryptedFlag(encrypted)
                setDeletedFlag(deleted)
                setTopFlag(top)
                this.msgType          = msgType
            }
            dao.insert(msg)
            return msg
        }
    }

    /**
     * Delegates to insertMessage with empty media, so fileUrl is set to "".
     */
    fun insertTextMessage(messageId: Long, type: String, fromTelCode: String, fromNumber: String, otherFullNumber: String, toTelCode: String, toNumber: String, ownFullNumber: String, time: Long, text: String, encrypted: Boolean, outgoing: Boolean, state: Int, deleted: Boolean, top: Boolean, msgType: String): MessageVO {
        return insertMessage(messageId, type, fromTelCode, fromNumber, otherFullNumber, toTelCode, toNumber, ownFullNumber, time, text, "", encrypted, outgoing, state, deleted, top, msgType)
    }

    /**
     * Same steps as insertMessage, except that media is split by extension into media, voice and
     * sign through appendMedia.
     */
    @Synchronized
    fun insertMediaMessage(messageId: Long, type: String, fromTelCode: String, fromNumber: String, otherFullNumber: String, toTelCode: String, toNumber: String, ownFullNumber: String, time: Long, text: String, media: String, encrypted: Boolean, outgoing: Boolean, state: Int, deleted: Boolean, top: Boolean, msgType: String): MessageVO {
        synchronized(dao) {
            val msg = MessageVO().apply {
                roomId                = fromTelCode + fromNumber + type + toTelCode + toNumber
                this.fromNumber       = fromNumber
                this.fromTelCode      = fromTelCode
                this.otherFullNumber  = otherFullNumber
                this.toNumber         = toNumber
                // Without a given id, take the first free one counting up from the current time
                id                    = if (messageId != -1L) {
                    messageId.toString()
                } else {
                    var counter = FormatUtils.parseDateTimeMillis(FormatUtils.nowUtcString())
                    while (dao.queryBuilder().where(MessageVODao.Properties.Id.eq(counter)).build().unique() != null) {
                        counter++
                    }
                    counter.toString()
                }
                this.toTelCode        = toTelCode
                this.ownFullNumber    = ownFullNumber
                setTimeStamp(time)
                content               = text
                appendMedia(this, media)
                hostId                = PingMeApplication.mApp.userSessionManager.queryUser().hostId
                setOutgoing(outgoing)
                status                = state
                setEncrypted(encrypted)
                setDeleted(deleted)
                setTopFlag(top)
                this.msgType          = msgType
            }
            dao.insert(msg)
            return msg
        }
    }

    /**
     * Inserts the SMS only when this host has no row with its id in its room. For outgoing
     * messages the from and to sides are swapped, so the other party is always stored in the from
     * fields and the own number in the to fields.
     */
    fun saveSms(s: SmsVO, startDate: String, t: String) {
        synchronized(dao) {
            val msgDirection = if (s.direction == "out") true else false
            val msgQuery = dao.queryBuilder()
                .where(
                    MessageVODao.Properties.RoomId.eq(s.getRoomId()),
                    MessageVODao.Properties.HostId.eq(PingMeApplication.mApp.userSessionManager.queryUser().hostId),
                    MessageVODao.Properties.Id.eq(s.smsId)
                )
                .build()
                .unique()

            if (null == msgQuery) {
                MessageVO().apply {
                    setId(s.smsId)
                    setOutgoing(msgDirection)
                    setRoomId(s.getRoomId())
                    setTop(if (s.type == "voicemail") true else false)
                    if (msgDirection) {
                        setFromTelCode(s.toTelCode)
                        setFromNumber(s.toPhone)
                        setOtherFullNumber(s.to)
                        setToTelCode(s.fromTelCode)
                        setToNumber(s.fromPhone)
                        setOwnFullNumber(s.from)
                    } else {
                        setFromTelCode(s.fromTelCode)
                        setFromNumber(s.fromPhone)
                        setOtherFullNumber(s.from)
                        setToTelCode(s.toTelCode)
                        setToNumber(s.toPhone)
                        setOwnFullNumber(s.to)
                    }
                    setContent(s.text)
                    appendMedia(this, s.media)
                    hostId = PingMeApplication.mApp.userSessionManager.queryUser().hostId
                    isEncrypted = false
                    // s.date and t are compared as strings: a date that sorts before t gives
                    // status 0x12, and any other gives 2.
                    status = if (s.date.compareTo(t) < 0) {
                        0x12
                    } else {
                        2
                    }
                    setTimeStamp(FormatUtils.parseDateTimeMillis(FormatUtils.utcToLocalDateTime(s.date)))
                    // isSystemNotice "YES" is stored as the deleted flag, the same flag that
                    // searchSms and findSmsByNumbers read back as "YES".
                    setDeletedFlag(if (s.isSystemNotice == "YES") true else false)
                    o_2.w(this)
                    dao.insertOrReplace(this)
                }
            }
        }
    }

    /**
     * Scans all rows regardless of host. Rows with a null or empty other full number get own = to
     * tel code + to number and other = from tel code + from number, following the layout used by
     * saveChat and upsertDialog.
     */
    fun backfillFullNumbers() {
        synchronized(lock) {
            val toUpdate = dao.queryBuilder()
                .whereOr(
                    MessageVODao.Properties.OtherFullNumber.isNull,
                    MessageVODao.Properties.OtherFullNumber.eq("")
                )
                .list()
            toUpdate.forEach { message ->
                message.ownFullNumber = message.toTelCode + message.toNumber
                message.otherFullNumber = message.fromTelCode + message.fromNumber
                o_2.w(message)
            }
            // Writes all changed rows in one transaction, then clears the DAO's cached entities so
            // that later loads read fresh rows.
            dao.updateInTx(toUpdate)
            dao.detachAll()
        }
    }

    /**
     * Overwrites the whole status value; bits that were set before are not kept.
     */
    fun updateStatus(id: String, state: Int) {
        val vo = dao.load(id)
        vo.status = state
        dao.update(vo)
    }

    /**
     * The time string goes through utcToLocalDateTime and is parsed to milliseconds, the same
     * conversion used when rows are created from server dates.
     */
    fun updateStatusAndTime(id: String, state: Int, time: String) {
        val vo = dao.load(id)
        vo.status = state
        vo.setTimeStamp(FormatUtils.parseDateTimeMillis(FormatUtils.utcToLocalDateTime(time)))
        dao.update(vo)
    }

    /**
     * Replaces the whole media field and leaves voice and sign as they are.
     */
    fun updateMedia(id: String, url: String) {
        val vo = dao.load(id)
        vo.media = url
        dao.update(vo)
    }

    /**
     * speech holds entries joined by the longer separator, each entry being a url, the shorter
     * separator and a text. Every row of the current host whose voice field contains url is
     * updated.
     */
    fun replaceVoiceText(url: String, text: String) {
        val session = PingMeApplication.mApp.userSessionManager.queryUser()
        val voiceMessages = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(session.hostId),
                MessageVODao.Properties.Voice.like("%${url}%")
            )
            .build()
            .list()
        voiceMessages.forEach { message ->
            if (!message.speech.contains(url)) {
                message.speech = if (FormatUtils.isBlank(message.speech)) {
                    url + "<->:#@#@#:<->" + text
                } else {
                    message.speech + "<->:#@#@^@#@#:<->" + url + "<->:#@#@#:<->" + text
                }
            } else {
                // Otherwise the entries are rebuilt in order, and every entry containing url keeps
                // its url part and gets the new text. For example "u1|t1 ; u2|t2" with url u2 and
                // text t3 becomes "u1|t1 ; u2|t3".
                val parts = message.speech.split("<->:#@#@^@#@#:<->")
                val updated = StringBuffer()
                for (i in parts.indices) {
                    if (i != 0) updated.append("<->:#@#@^@#@#:<->")
                    if (parts[i].contains(url)) {
                        updated.append(parts[i].split("<->:#@#@#:<->")[0] + "<->:#@#@#:<->" + text)
                    } else {
                        updated.append(parts[i])
                    }
                }
                message.speech = updated.toString()
            }
            dao.update(message)
        }
    }
}
