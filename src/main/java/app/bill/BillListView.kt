package app.bill

import tel.pingme.base.LoadingView
import tel.pingme.been.BillVO
import tel.pingme.been.ListVO

/**
 * 账单列表视图接口，定义账单列表展示相关的功能
 */
interface BillListView : LoadingView {
    /**
     * 展示账单列表
     */
    fun showBills(data: ListVO<BillVO>)
}
