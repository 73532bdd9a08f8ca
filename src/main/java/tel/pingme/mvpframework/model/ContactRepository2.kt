/*
 * Passes address-book verification and cloud contact list requests straight to the application's
 * shared client, adding no caching, mapping or error handling.
 */
package tel.pingme.mvpframework.model

import com.coorchice.library.utils.LogUtils
import io.reactivex.Observable
import tel.pingme.been.CloudContactList
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

/**
 * 联系仓库
 *
 */
class ContactRepository2 {
    fun verifyAddressBook(addressBook: String,id:String) : Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.createOrUpdateCloudAddressBook(addressBook,id)
    }
    fun getCloudContactList(sinceTime: String,startTime: String) : Observable<CloudContactList> {
        // Only sinceTime is logged; startTime is forwarded unchanged to the client's V2 list call.
        LogUtils.i("===========sinceTime $sinceTime")
        return PingMeApplication.mApp.domain.getCloudAddressBook(sinceTime,startTime)
    }

}
