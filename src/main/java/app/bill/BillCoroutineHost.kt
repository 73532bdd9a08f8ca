package app.bill

import app.base.ServiceProvider

/**
 * 账单协程宿主接口
 */
interface BillCoroutineHost : ServiceProvider
