/*
 * Manages call recordings saved as ContactItem rows through RecordVODao, reusing contact fields
 * for recording data: phone holds "@" plus destination code plus number, sortKey the destination
 * code, avatarUri the number, note the audio file path, lookupKey the time text and rawContactId
 * the duration in milliseconds, with -1 meaning not yet measured. getRecordBriefs folds the
 * current user's rows into one summary per conversation for a list screen, while the other methods
 * insert, delete, re-home or re-path rows. Building an instance starts a background move of
 * recordings from an old external folder into the app's files directory, which inserts rows
 * through saveRecord.
 */
package app.message

import android.os.Environment
import app.model.ContactItem
import app.audio.CallSoundManager
import com.blankj.utilcode.util.o_2
import schedulers.IoScheduler
import logging.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import permission.PermissionChecker
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import tel.pingme.been.RecordBriefVO
import tel.pingme.greendao.RecordVODao
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AppUtils
import schedulers.MainScheduler

class RecordManager(
    private val dao: RecordVODao,
    private val contactSessionDao: ContactSessionStore,
    private val userSessionManager: UserSessionStore,
) {

    /**
     * The arguments are compared in reverse order, so sorting with this puts later times first.
     */
    private fun compareRecordTime(recordBriefVO: RecordBriefVO, other: RecordBriefVO): Int {
        return other.time.compareTo(recordBriefVO.time)
    }

    fun getRecordBriefs(): MutableList<RecordBriefVO> {
        // Rows are ordered by room and then newest first, so rows of one conversation sit next to
        // each other with the latest first; the grouping below depends on that adjacency.
        val groupContactList = dao.queryBuilder()
            .where(RecordVODao.Properties.HostId.eq(userSessionManager.loadCurrentUser().getUserId()))
            .orderDesc(
                RecordVODao.Properties.RoomId,
                RecordVODao.Properties.CreateTime
            ).build().list()
        val recordBriefVos: MutableList<RecordBriefVO> = ArrayList()
        // Each run of adjacent rows with equal phone becomes one brief built from the run's first
        // row. For phones A, A, B the result is two briefs, A with count 2 and B with count 1.
        groupContactList.forEachIndexed { index, contactInfo ->
            if (index == 0 || contactInfo.phone != groupContactList[index - 1].phone) {
                val recordBriefVO = RecordBriefVO()
                recordBriefVO.count = 1
                // The contact name is looked up again for every brief and written onto the row,
                // but only the brief keeps it; the row is not saved for this.
                contactInfo.sortName = contactSessionDao.findNameByPhone(
                    contactInfo.sortKey, contactInfo.avatarUri
                )
                recordBriefVO.name = contactInfo.sortName
                recordBriefVO.roomId = contactInfo.phone
                recordBriefVO.time = contactInfo.lookupKey
                recordBriefVO.number = contactInfo.avatarUri
                recordBriefVO.telCode = contactInfo.sortKey
                recordBriefVO.tag = contactInfo.initial
                recordBriefVos.add(recordBriefVO)
            } else {
                recordBriefVos[recordBriefVos.size - 1].count =
                    recordBriefVos[recordBriefVos.size - 1].count + 1
                // If the first row of a run had a blank destination code, the first later row that
                // has one fills it in.
                if (AppUtils.isBlank(recordBriefVos[recordBriefVos.size - 1].telCode)
                    && !AppUtils.isBlank(contactInfo.sortKey)
                ) {
                    recordBriefVos[recordBriefVos.size - 1].telCode = contactInfo.sortKey
                }
            }
            // Rows still marked -1 get their length measured from the audio file at note and
            // stored, so each recording is measured at most once.
            if (contactInfo.rawContactId != null && contactInfo.rawContactId == -1L) {
                val localMilliTime = CallSoundManager.CallSoundControls.getWavDurationMs(contactInfo.note)
                contactInfo.rawContactId = Math.abs(localMilliTime)
                dao.update(contactInfo)
            }
            o_2.w(recordBriefVos)
        }
        // The grouped briefs are re-sorted by time, latest first, because the query order was by
        // room rather than by time.
        recordBriefVos.sortWith(Comparator { recordBriefVO: RecordBriefVO, other: RecordBriefVO ->
            compareRecordTime(
                recordBriefVO, other
            )
        })
        return recordBriefVos
    }

    fun clearAll() = dao.deleteAll()

    /**
     * Deletes the row by id and then the audio file named by note, if that file exists.
     */
    fun deleteRecord(contactInfo: ContactItem?) {
        dao.deleteByKey(contactInfo?.id)
        //删除本地录音文件
        val wavFile = File(contactInfo?.note)
        if (wavFile.exists()) {
            wavFile.delete()
        }
    }

    fun getRecordsByRoom(roomId: String): MutableList<ContactItem> {
        return dao.queryBuilder()
            .where(
                RecordVODao.Properties.RoomId.eq(roomId),
                RecordVODao.Properties.HostId.eq(userSessionManager.loadCurrentUser().getUserId())
            ).orderDesc(RecordVODao.Properties.CreateTime).build().list()
    }

    fun updateRecordFilePaths() {
        // Finds rows whose path contains the old app storage path and swaps every occurrence of
        // it, matching case, for the external files directory plus a separator. For example the
        // prefix appStoragePath + "record/a.wav" becomes externalFilesDirectory + "/record/a.wav".
        val records = dao.queryBuilder()
            .where(RecordVODao.Properties.FileName.like("%" + AppUtils.appStoragePath + "%"))
            .build().list()
        for (record in records) {
            o_2.t("item $record")
            record.note = record.note.replace(
                AppUtils.appStoragePath,
                AppUtils.externalFilesDirectory.path + File.separator, false
            )
            dao.update(record)
        }
    }

    /**
     * Moves all recordings from one host id to another, one update per row, with no transaction.
     */
    fun replaceRecordHostId(from: String, to: String) {
        val records = dao.queryBuilder()
            .where(RecordVODao.Properties.HostId.eq(from))
            .build().list()
        for (record in records) {
            record.hostId = to
            dao.update(record)
        }
    }

    /**
     * The time text is used as given; a blank value is replaced with the current UTC time
     * converted to local date-time text.
     */
    fun saveRecord(fileName: String, fromTel: String, from: String, toTel: String, to: String, starred: Boolean, time: String) {
        val contactInfo = ContactItem()
        contactInfo.hostId = userSessionManager.loadCurrentUser().getUserId()
        contactInfo.phone = "@$toTel$to"
        contactInfo.companyName = fromTel
        contactInfo.sortKey = toTel
        contactInfo.email = from
        contactInfo.avatarUri = to
        contactInfo.sortName = contactSessionDao.findNameByPhone(toTel, to)
        contactInfo.note = fileName
        if (AppUtils.isBlank(time)) {
            contactInfo.lookupKey =
                AppUtils.utcToLocalDateTime(AppUtils.nowUtcString())
        } else {
            contactInfo.lookupKey = time
        }
        contactInfo.starred = starred
        o_2.t(contactInfo.toString())
        dao.insert(contactInfo)
    }

    private fun migrateOldRecords(emitter: ObservableEmitter<Any?>) {
        // Runs only when write-storage permission is granted and hasToken is true. Otherwise
        // it just emits.
        if (PermissionChecker.hasPermission(
                PingMeApplication.mApp!!, "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            && userSessionManager.hasToken()
        ) {
            // Recordings from the old layout live in a fixed folder under the root of external
            // storage.
            val dir = Environment.getExternalStorageDirectory().path + File.separator + "WagTailApp" + File.separator + "records" + File.separator
            val recordsDir = File(dir)
            // A missing folder throws instead of emitting, so the Observable ends in
            // onMigrationError and only a warning is logged.
            if (!recordsDir.exists()) {
                throw IllegalStateException("no found record dir")
            }
            val newRecordDir =
                File(AppUtils.externalFilesDirectory, "record")
            if (!newRecordDir.exists()) {
                newRecordDir.mkdir()
            }
            val newRecordDirName = newRecordDir.path + File.separator
            o_2.t("name $newRecordDirName")
            val files = recordsDir.listFiles()
            // Each valid file is copied in 1 KB chunks, recorded with time, from and to taken from
            // its name and empty codes, and only then deleted, so a failure partway leaves the
            // original file in place.
            for (file in files) {
                val ridName = file.name
                // Old file names are split on "_" into time, from and to, in that order. A name
                // with fewer than three parts is skipped and left in place.
                val strings = ridName.split("_")
                if (strings.size < 3) continue
                val fileInputStream = FileInputStream(file.path)
                val fileOutputStream = FileOutputStream(
                    newRecordDirName + file.name
                )
                val buffer = ByteArray(1024)
                var count: Int
                while (fileInputStream.read(buffer).also { count = it } != -1) {
                    fileOutputStream.write(buffer, 0, count)
                }
                fileInputStream.close()
                fileOutputStream.flush()
                fileOutputStream.close()
                saveRecord(
                    newRecordDirName + file.name,
                    "",
                    strings[1],
                    "",
                    strings[2],
                    false,
                    strings[0]
                )
                Logger.info("getOldVersionRecord save record: $newRecordDirName${file.name}")
                file.delete()
                Logger.info("getOldVersionRecord delete record: $newRecordDirName${file.name}")
            }
            // File.delete only removes an empty directory, so skipped files keep the old folder in
            // place and a later run visits it again.
            recordsDir.delete()
        }
        // Emits once whether the move ran or was skipped for missing permission or token; an
        // exception thrown above ends the stream through the error path instead.
        emitter.onNext(Any())
    }

    private fun onMigrationSuccess(aVoid: Any?) {
        Logger.debug("旧版录音迁移成功")
    }

    private fun onMigrationError(throwable: Throwable) {
        Logger.warn("旧版录音迁移失败，" + throwable.message)
    }

    /**
     * The move runs on the IO scheduler and its result is logged on the main thread; the
     * subscription is not kept, so it cannot be cancelled.
     */
    fun startOldRecordMigration() {
        Observable.create { emitter: ObservableEmitter<Any?> ->
            migrateOldRecords(
                emitter
            )
        }
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .subscribe(
                { aVoid: Any? -> onMigrationSuccess(aVoid) }
            ) { throwable: Throwable -> onMigrationError(throwable) }
    }

    /**
     * Every new RecordManager starts its own migration attempt as soon as it is constructed.
     */
    init {
        startOldRecordMigration()
    }
}
