/*
 * Loading-capable view contract that displays a loaded list of bills.
 */
package bill

import tel.pingme.base.LoadingView
import tel.pingme.been.BillVO
import tel.pingme.been.ListVO

interface BillView : LoadingView {
    fun showBills(data: ListVO<BillVO>)
}
