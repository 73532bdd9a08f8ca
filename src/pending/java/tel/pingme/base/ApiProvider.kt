/*
 * By default supplies the account repository held by the application singleton as the network
 * service.
 */
package tel.pingme.base

import tel.pingme.init.PingMeApplication
import tel.pingme.network.AccountRepository

interface ApiProvider {
    fun getNetworkService():tel.pingme.network.AccountRepository {
        return PingMeApplication.mApp.getAccountRepository();
    }
}
