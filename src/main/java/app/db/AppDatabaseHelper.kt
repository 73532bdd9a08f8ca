/*
 * Upgrades the greenDAO database. An upgrade that crosses version 7 first copies every
 * Message_Session row into MessageVO objects in memory, reading columns by position. It then
 * rebuilds the table and writes the rows back with raw SQL and bound arguments. Every upgrade then
 * passes the eight listed DAO classes to t2.a_2.g, together with a callback that forwards to
 * DaoSchema's pre- and post-migrate hooks.
 */
package app.db

import android.content.Context
import android.database.Cursor
import org.greenrobot.greendao.database.Database
import tel.pingme.greendao.CloudContactDao
import tel.pingme.greendao.ContactSessionDao
import tel.pingme.greendao.MessageVODao
import tel.pingme.greendao.RecentVODao
import tel.pingme.greendao.RecordVODao
import tel.pingme.greendao.SipProfileInfoDao
import tel.pingme.greendao.SipSessionDao
import tel.pingme.greendao.UserSessionDao
import tel.pingme.greendao.entry.MessageVO

/**
 * Upgrade logic:
 * 1. Below version 7, dump the old Message_Session rows
 * 2. Drop and re-create the MessageVO table
 * 3. Restore the rows
 * 4. Migrate all tables
 * */
class AppDatabaseHelper(
    context: Context,
    name: String
) : DaoSchema.DaoSchemaHelper(context, name) {
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        // The message rewrite runs only when the upgrade crosses version 7: an upgrade from 6 to 8
        // runs it, and one from 7 to 8 goes straight to migration.
        if (oldVersion < 7 && newVersion >= 7) {


            //read old data
            val list: MutableList<MessageVO> = ArrayList()
            var c: Cursor? = null
            // With a null db no cursor is opened and the list stays empty.
            if (db != null) {
                c = db.rawQuery("select * from Message_Session",null)
            }
            // moveToFirst returns false for an empty table, which leaves nothing to restore. The
            // first 12 columns are taken to be in this order in the old table.
            if (c != null && c.moveToFirst()) {
                do {
                    val vo = MessageVO()
                    vo.msgId = c.getString(0)
                    vo.sender = c.getString(1)
                    vo.isOutgoing = c.getInt(2) == 1
                    vo.isEncrypted = c.getInt(3) == 1

                    vo.receiver = c.getString(4)
                    vo.content = c.getString(5)
                    vo.title = c.getString(6)
                    vo.attachment = c.getString(7)

                    vo.subject = c.getString(8)
                    vo.timestamp = c.getLong(9)
                    vo.status = c.getInt(10)
                    vo.groupId = c.getString(11)

                    // Older schemas may lack the trailing columns. Any index at or past the column
                    // count falls back to an empty string, or to false for the deleted flag. With
                    // 14 columns, for example, remark and extraInfo are read, and fileUrl and
                    // localPath stay empty.
                    vo.remark = if (c.getColumnCount() > 12) c.getString(12) else ""
                    vo.extraInfo = if (c.getColumnCount() > 13) c.getString(13) else ""
                    vo.setIsDeleted(c.getColumnCount() > 14 && c.getInt(14) == 1)
                    vo.fileUrl = if (c.getColumnCount() > 15) c.getString(15) else ""
                    vo.localPath = if (c.getColumnCount() > 16) c.getString(16) else ""
                    list.add(vo)
                } while (c.moveToNext())
            }
            // Only the in-memory list carries the rows across the drop.
            if (c != null) {
                c.close()
            }


            //drop table
            MessageVODao.dropTable(db,true)
            //create table
            MessageVODao.createTable(db,false)

            //insert
            for (vo in list) {
                // Values bind to the placeholders in the order of the column list, and booleans
                // are written as 1 or 0.
                db?.execSQL("insert into Message_Session(" +
                        "ID, " +
                        "ROOM_ID, " +
                        "IS_MY_SELF, " +
                        "IS_FREE, " +
                        "FROM_NUMBER, " +
                        "FROM_TEL_CODE, " +
                        "TO_NUMBER, " +
                        "TO_TEL_CODE, " +
                        "CONTENT, " +
                        "TIME_STAMP, " +
                        "STATUS, " +
                        "HOST_ID, " +
                        "MEDIA, " +
                        "VOICE, " +
                        "IS_FROM_SYSTEM, " +
                        "MEDIA_LOCAL, " +
                        "VOICE_LOCAL) " +
                        "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",arrayOf<Any?>(
                    vo.msgId,
                    vo.sender,
                    if (vo.isOutgoing) 1 else 0,
                    if (vo.isEncrypted) 1 else 0,
                    vo.receiver,
                    vo.content,
                    vo.title,
                    vo.attachment,
                    vo.subject,
                    vo.timestamp,
                    vo.status,
                    vo.groupId,
                    vo.remark,
                    vo.extraInfo,
                    if (vo.isDeleted) 1 else 0,
                    vo.fileUrl,
                    vo.localPath
                ))
            }
        }

        // Runs on every upgrade. The object's a and b forward the same db and flag to
        // DaoSchema.onPreMigrate and onPostMigrate.
        t2.a_2.g(db, object : t2.a_2.a_3 {
                override fun a(db: Database?, b: Boolean) {
                    DaoSchema.onPreMigrate(db,b)
                }
                override fun b(db: Database?, b: Boolean) {
                    DaoSchema.onPostMigrate(db,b)
                }
            },
            UserSessionDao::class.java,
            RecentVODao::class.java,
            ContactSessionDao::class.java,
            SipProfileInfoDao::class.java,
            SipSessionDao::class.java,
            MessageVODao::class.java,
            RecordVODao::class.java,
            CloudContactDao::class.java
        )
    }
}
