/*
 * Takes the subscription's Disposable, so it fits a subscribe hook, and aborts the request by
 * throwing NoNetworkException after logging a warning when no network is available.
 */
package tel.pingme.network

import exception.NoNetworkException
import logging.Logger
import io.reactivex.disposables.Disposable
import tel.pingme.utils.NetworkUtils

internal object NetworkAvailabilityCheck : Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        if (!NetworkUtils.isAvailable()) {
            Logger.warn("没有找到可用网络")
            throw NoNetworkException()
        }
    }
}
