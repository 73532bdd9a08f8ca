/*
 * Gives implementers a default getService that returns the application-wide repository held by
 * PingMeApplication.mApp.
 */
package app.base

import app.repository2.PingMeRepository
import tel.pingme.init.PingMeApplication

interface ServiceProvider {
    fun getService(): PingMeRepository = PingMeApplication.mApp.domain
}
