/*
 * Wraps SipProfileInfoDao to delete every stored SIP profile info row.
 */
package app.message

import tel.pingme.greendao.SipProfileInfoDao

class SipProfileInfoManager(
    private val sipProfileInfoDao: SipProfileInfoDao
) {

    fun clearSipProfileInfos() {
        sipProfileInfoDao.deleteAll()
    }

}
