/*
 * Fetches one page of bills for a date by passing the date and page token straight to
 * getService().fetchBillList.
 */
package app.repository

import app.bill.BillCoroutineHost
import io.reactivex.Observable
import tel.pingme.been.BillListVO

class BillRepository : BillCoroutineHost {
    fun getBillList(date: String, nextPage: String): Observable<BillListVO> {
        return getService().fetchBillList(date, nextPage)
    }
}
