/*
 * Keeps the phone's address book mirrored in the local contact store and, when the user allows it,
 * sends changes to the server. A content observer, a broadcast receiver and every start command
 * all call syncContacts, which the isUploading flag guards against overlap. syncContacts reads
 * phone rows into a ContactSnapshot, swaps the stored rows for the new ones, and passes the new
 * and previous lists to uploadContacts. uploadContacts turns the lists into add and del
 * ContactAction records, joins them as JSON and sends them in batches through uploadAddressBook.
 * After the last batch, checkMyAddressList runs and a ContactChangeEvent is posted so that
 * listeners can refresh.
 */
package tel.pingme.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.os.Handler
import android.os.IBinder
import android.provider.ContactsContract
import com.blankj.utilcode.util.n_2
import com.google.gson.Gson
import event.ContactChangeEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import broadcast.BroadcastSender
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import logging.Logger
import org.greenrobot.eventbus.EventBus
import tel.pingme.been.VerificationVO
import app.model.ContactSession
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactConverter
import util.StringUtils
import tel.pingme.utils.TagLabels
import tel.pingme.utils.ThreadInfo

/**
 * 用户可能会打开，增加，删除，修改联系人，所以需要监听联系人的变化
 * 这个service 是为了同步用户的通信录上传到服务器
 */
class ContactSyncService : Service() {

    /**
     * A single worker thread runs the upload batches one after another, in the order they are
     * submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()//多了一个线程进行操作

    /**
     * Acts only on the action built from this class name plus ".uploadContact", which is the same
     * string used for the IntentFilter in onCreate.
     */
    private val contactBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == ContactSyncService::class.java.name + ".uploadContact") {
                n_2.t("isMainThread " + ThreadInfo.instance.isMainThread())
                Logger.debug("ContactSyncService onReceive: " + ContactSyncService::class.java.name + ".uploadContact")
                syncContacts()
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the service, so onChange is
     * delivered there before it calls syncContacts.
     */
    private val contactObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Logger.debug("ContactSyncService ContentObserver: " + javaClass.simpleName)
            syncContacts()
        }
    }

    /**
     * Returns null, so the service can be started but not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug("ContactSyncService onCreate: " + ContactSyncService::class.java.simpleName)
        // The observer and receiver are only registered when this check for READ_CONTACTS returns
        // PackageManager.PERMISSION_GRANTED; without that permission only onStartCommand can start
        // a sync.
        val permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // With notifyForDescendants set to true, a change to any URI below
            // Contacts.CONTENT_URI triggers a resync.
            contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver)
            BroadcastSender.getInstance(PingMeApplication.mApp).registerReceiver(contactBroadcastReceiver, IntentFilter(ContactSyncService::class.java.name + ".uploadContact"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is caught, so teardown still goes on to remove the
        // receiver.
        try {
            contentResolver.unregisterContentObserver(contactObserver)
        } catch (e: Exception) {
            n_2.k(e)
        }
        BroadcastSender.getInstance(this).unregisterReceiver(contactBroadcastReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("ContactSyncService onStartCommand: " + ContactSyncService::class.java.simpleName)
        // Every start runs a sync. The isUploading guard drops the request if a sync is already
        // running.
        syncContacts()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * sessions holds the rows just read from the phone. oldSessions receives what the store held
     * before it was cleared, so the two lists can be compared.
     */
    class ContactSnapshot {
        val sessions: MutableList<ContactSession> = ArrayList()
        var oldSessions: MutableList<ContactSession> = mutableListOf()
    }

    //这个是如果手机联系人发生改变之后，就需要再次上传到服务器，所以需要记录变化线
    internal class ContactAction(val phone: String, var name: String, var action: String) {

        /**
         * Gson writes phone, name and action into each record. These constants fill the action
         * field, and as companion members they are not serialized.
         */
        companion object {
            const val add = "add"
            const val edit = "edit"
            const val del = "del"
        }
    }

    /**
     * getColumnIndex can return -1, and lint reports that; this annotation hides the warning for
     * the whole method.
     */
    @SuppressLint("Range")
    private fun syncContacts() {
        // If a sync is running, the call returns here. The flag is cleared later in doAfterNext,
        // or in the error or completion callback of uploadContacts.
        if (isUploading) return
        isUploading = true
        val observable = Observable.create(ObservableOnSubscribe<Cursor> { emitter: ObservableEmitter<Cursor> ->
            //            读取存储数据的列名
            var projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                "sort_key",
                ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE, "company"
            )
            val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI //手机号的数据
            // 容错
            try {
                // Probes whether the provider accepts a "phonebook_label" column. If the query
                // succeeds, slot 2 uses that column, and it also becomes the sort order of the
                // main query.
                val contentResolver1 =
                    this@ContactSyncService.contentResolver.query(
                        uri,
                        arrayOf("phonebook_label"),
                        null,
                        null,
                        null
                    )
                contentResolver1?.close()
                projection[2] = "phonebook_label"
            } catch (e: Exception) {
                projection[2] = "sort_key"
            }
            // 容错
            try {
                // Probes for "company". If the probe throws, slot 7 is replaced with DISPLAY_NAME,
                // so the later getColumnName(7) check fails and no company name is read.
                val contentResolver1 =
                    this@ContactSyncService.contentResolver.query(
                        uri,
                        arrayOf("company"),
                        null,
                        null,
                        null
                    )
                contentResolver1?.close()
            } catch (e: Exception) {
                projection[7] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            }
            // The result is ordered by whatever slot 2 holds, so rows that share a sort key are
            // next to each other. The grouping step in doOnNext depends on this.
            val contentResolver =
                this@ContactSyncService.contentResolver.query(
                    uri,
                    projection,
                    null,
                    null,
                    projection[2]
                )
            // Emits exactly one cursor. The map step reads it all and then closes it.
            emitter.onNext(contentResolver!!)
            emitter.onComplete()
        })
            //切换子线程执行耗时任务
            .subscribeOn(Schedulers.io())
            .map(Function<Cursor, ContactSnapshot> { cursor: Cursor ->
                val sessions = ContactSnapshot()
                var session: ContactSession
                val unique_device_id = SystemInfoStore.loadSystemInfo().UNIQUE_DEVICE_ID
                try {
                while (cursor.moveToNext()) {
                    session = ContactSession()
                    // 取得联系人名字
                    val nameFieldColumnIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.DISPLAY_NAME)
                    session.name = cursor.getString(nameFieldColumnIndex)

                    // 取得电话号码
                    val numberFieldColumnIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val cpn = cursor.getString(numberFieldColumnIndex)
                    // Keeps only digits and '+'. For example, "+86 138-0000" becomes "+861380000".
                    val rcs = StringBuffer()
                    for (value in cpn) {
                        if ((value in '0'..'9') || value=='+') {
                            rcs.append(value)
                        }
                    }

                    session.phone = rcs.toString()
                    // Reads slot 2 by position, because its column name depends on the probe
                    // above.
                    session.sortKey = cursor.getString(2)
                    val Accounts_Name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME))
                    //判断后面是不是 有一个 @
                    if (Accounts_Name != null && Accounts_Name.contains("@")) {
                        session.accountName = Accounts_Name
                    } else {
                        session.accountName = "Phone"
                    }
                    val Accounts_Type = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE))
                    if (Accounts_Type == null) {
                        session.accountType = ""
                    } else {
                        session.accountType = Accounts_Type
                    }
                    val contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))

                    // Joins the device id and the contact id into one string, so the same contact
                    // id on another device gives a different value.
                    session.contactID = unique_device_id + contact_id
                    //EMAIL
                    val emailURI = ContactsContract.CommonDataKinds.Email.CONTENT_URI
                    var c_email: Cursor? = null
                    try {
                        // Runs one email query for every phone row, filtered by that row's contact
                        // id.
                        c_email = contentResolver.query(
                            emailURI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contact_id,
                            null,
                            null
                        )
                        // With no rows, the loop never runs and email stays unset. With several
                        // rows, each one overwrites the last, so only the final address is kept.
                        var displayNameIndex = 0
                        if (c_email!!.count > 0) {
                            displayNameIndex = c_email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1)
                        }
                        while (c_email.moveToNext()) {
                            session.email = c_email.getString(displayNameIndex)
                        }
                    } catch (e:Exception) {
                        // If the query fails, email is set to an empty string, and the finally
                        // block still closes the cursor.
                        session.email = ""
                    } finally {
                        if (c_email != null) {
                            c_email.close()
                        }
                    }

                    //end EMAIL
                    val phoneContactLabel = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) //获取联系人标签值
                    val ptl = TagLabels.getLabel(phoneContactLabel) //获取联系人标签名称
                    session.phoneType = ptl

                    //显示单位：
                    var organizationNameString: String? = ""
                    // Column 7 is named "company" only when the probe succeeded. Otherwise it is
                    // DISPLAY_NAME and the company name is skipped.
                    val organizationNameFieldColumnString = cursor.getColumnName(7)
                    if ("company" == organizationNameFieldColumnString) {
                        val organizationNameFieldColumnIndex =
                            cursor.getColumnIndex("company")
                        organizationNameString = cursor.getString(organizationNameFieldColumnIndex)
                    }
                    val sCamen = !StringUtils.isEmpty(organizationNameString)
                    // An empty organization string leaves companyName unchanged.
                    if (sCamen) {
                        session.companyName = organizationNameString
                    }
                    //End显示单位
                    if (StringUtils.isEmpty(session.name) && StringUtils.isEmpty(session.phone)) {
                        continue
                    }
                    sessions.sessions.add(session)
                }
                } finally {
                    cursor.close()
                }
                // loadAll must run before deleteAll so that oldSessions holds the previous
                // contents for the diff. The new rows are saved in doOnNext.
                sessions.oldSessions =
                    PingMeApplication.mApp.contactManager.all.toMutableList()
                PingMeApplication.mApp.contactManager.deleteAll()
                sessions
            })
            .doOnNext { snapshot: ContactSnapshot ->
                if (snapshot.sessions.isNotEmpty()) {
                    // 同一首字母分组内排序
                    val strings: MutableList<ContactSession> = snapshot.sessions
                    // Walks runs of equal sortKey and sorts each run with GroupComparator. For
                    // keys A,A,B, index 2 differs, so [0,2) is sorted, and the final call after
                    // the loop sorts [2,3).
                    var key = strings[0].sortKey
                    var pos = 0

                    for (index in 0 until strings.size) {
                        if (key != strings[index].sortKey) {
                            Collections.sort(
                                strings.subList(pos, index),
                                ContactConverter.Comparators.GroupComparator()
                            )
                            key = strings[index].sortKey
                            pos = index
                        }
                    }
                    // The loop never closes the last run, so it is sorted here.
                    Collections.sort(
                        strings.subList(pos, strings.size),
                        ContactConverter.Comparators.GroupComparator()
                    )
                }
                n_2.t("===========size " + snapshot.sessions.size)
                // Saves the sorted list in place of the rows deleted in map.
                PingMeApplication.mApp.contactManager.saveAll(snapshot.sessions)
            }
            .doAfterNext { snapshot: ContactSnapshot ->
                val suc = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts
                val settingsManager = UserSettingsManager
                if (settingsManager.isUserAgreeUploadContact() && suc) {
                    n_2.t("AgreeUploadContact")
                    // On the first upload, or after a batch failed, every contact is sent as an
                    // add. Later uploads send only the diff.
                    if (settingsManager.isFirstUploadContactTag) {
                        Logger.debug("第一次上传")
                        uploadContacts(snapshot.sessions, null)
                    } else {
                        Logger.debug("非第一次上传")
                        uploadContacts(snapshot.sessions, snapshot.oldSessions)
                    }
                } else {
                    isUploading =false

                    //直接刷新
                    EventBus.getDefault().post(ContactChangeEvent())
                }
            }
        // Nothing in the chain runs until this subscribe. The callbacks only log.
        observable
            .subscribe({ snapshot: ContactSnapshot ->
                Logger.info("发现联系人：" + snapshot.sessions.size + " 个")
            }, { throwable ->
                isUploading = false
                Logger.error(throwable)
            }, {
                Logger.info("发现联系人同步成功")
            })
    }


    private fun uploadContacts(
        sessions: MutableList<ContactSession>,
        oldSessions: MutableList<ContactSession>?
    ) {
        Logger.debug("联系人 upLoadContact")
        // Collects one JSON record per action, each followed by "&&&". The completion callback
        // splits this string into batches.
        val sBuffer = StringBuffer()
        Observable.create { emitter: ObservableEmitter<ContactAction> ->
            if (StringUtils.isEmpty(PingMeApplication.mApp.userSessionManager.loadCurrentUser().phone)) {
                EventBus.getDefault().post(ContactChangeEvent())
                n_2.t("not registered yet or user do not has a phone")
                throw IllegalStateException("not registered yet or user do not has a phone")
            }
            // Both lists are sorted with SessionComparator before the diff, so actions come out in
            // that order.
            Collections.sort<ContactSession>(sessions, ContactConverter.Comparators.SessionComparator())
            if (oldSessions != null) {
                Collections.sort<ContactSession>(oldSessions, ContactConverter.Comparators.SessionComparator())
                for (i in oldSessions.indices) {
                    // An old row with no equal in the new list becomes a del action. Equality is
                    // whatever ContactSession defines.
                    if (!sessions.contains(oldSessions[i])) {
                        val model = ContactAction(
                            oldSessions[i].phone,
                            oldSessions[i].name, ContactAction.del
                        )
                        emitter.onNext(model)
                    }
                }
                for (i in sessions.indices) {
                    // A new row with no equal in the old list becomes an add action. A row present
                    // in both emits nothing.
                    if (!oldSessions.contains(sessions[i])) {
                        val model = ContactAction(
                            sessions[i].phone,
                            sessions[i].name, ContactAction.add
                        )
                        emitter.onNext(model)
                    }
                }
            } else {
                for (i in sessions.indices) {
                    val model = ContactAction(
                        sessions[i].phone,
                        sessions[i].name, ContactAction.add
                    )
                    emitter.onNext(model)
                }
            }
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .subscribe({ model ->
                val json = Gson().toJson(model)
                sBuffer.append(json)
                sBuffer.append("&&&")
            }, { throwable ->
                isUploading = false
                Logger.error(throwable)
            }
            ) {
                // Clearing the flag here allows a new sync while the batch requests are still
                // running on the executor.
                isUploading = false
                // A length of 3 or less means no action was emitted, so nothing is sent and the
                // server list is refreshed at once.
                if (sBuffer.length > 3) {
                    // Removes the trailing "&&&" so that split produces no empty last element.
                    sBuffer.delete(sBuffer.length - 3, sBuffer.length)
                    val cs = sBuffer.toString()
                    val css = cs.split("&&&")
                    val sb = StringBuffer()
                    for (index in css.indices) {
                        // Builds JSON arrays of up to batchSize records. With 250 records, indexes
                        // 99 and 199 close batches with isEnd false, and index 249 closes the last
                        // one with isEnd true.
                        if (index % batchSize == 0) {
                            sb.setLength(0)
                            sb.append("[")
                            sb.append(css[index])
                            // When a batch opens on the last index, for example 201 records, it
                            // holds one record and is sent at once as the end batch.
                            if (index == css.size - 1) {
                                sb.append("]")
                                uploadAddressBook(sb.toString(), true)
                            } else {
                                sb.append(",")
                            }
                        } else {
                            // Closes a batch when it reaches batchSize records or when the list
                            // ends. Only the closing call at the final index passes isEnd as true.
                            if ((index + 1) % batchSize == 0 || index == css.size - 1) {
                                sb.append(css[index])
                                sb.append("]")
                                uploadAddressBook(sb.toString(), index == css.size - 1)
                            } else {
                                sb.append(css[index])
                                sb.append(",")
                            }
                        }
                    }
                } else {
                    Logger.debug("联系人 checkMyAddressList")
                    checkMyAddressList()
                }
            }
    }

    private fun uploadAddressBook(book: String, isEnd: Boolean) {
        n_2.t("upLoadAddressBook: $book")
        // The request is created on the single worker thread, so batches go out in the order they
        // were built.
        executor.execute {
            PingMeApplication.mApp.domain
                .syncCloudAddressBook(book)
                .doAfterNext { v ->
                    if (isEnd) {
                        // An earlier batch that failed keeps the tag set.
                        if (!uploadFailed) UserSettingsManager.setFirstUploadContactTag(false)
                        uploadFailed = false
                        checkMyAddressList()
                    }
                }
                .subscribe({ v: VerificationVO? ->
                    Logger.debug("syncAddressBook: $book")
                }) { throwable ->
                    // The store already holds the new rows, so the next diff would miss this
                    // batch; the tag makes the next sync send every contact instead.
                    uploadFailed = !isEnd
                    UserSettingsManager.setFirstUploadContactTag(true)
                    Logger.error(throwable)
                }
        }
    }

    private fun checkMyAddressList() {
        // A ContactChangeEvent is posted on both success and failure, so listeners always get a
        // refresh signal at the end of a sync.
        PingMeApplication.mApp.domain
            .fetchAccountList()
            .subscribe({
                EventBus.getDefault().post(ContactChangeEvent())
            }) { throwable ->
                Logger.error(throwable)
                EventBus.getDefault().post(ContactChangeEvent())
            }
    }

    /**
     * 正在上传 数据
     */
    private var isUploading = false

    /**
     * Set when a batch before the last one fails, and cleared by the last one.
     */
    private var uploadFailed = false

    /**
     * 每一个 子上传数据包 最多100条
     */
    private val batchSize = 100

}
