/*
 * Exposes payment data as Observables: a display-formatted balance, payment methods, the product
 * list taken from the handshake response, and order creation for a SKU, all from the domain.
 * getCachedProdlist reads the product list from the handshake record held by cacheDaoManager at
 * subscribe time instead of calling the domain.
 */
package app.repository

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import tel.pingme.been.HandShakingVO
import tel.pingme.been.OrderIDVO
import tel.pingme.been.PaymentMethodsVO
import tel.pingme.been.Prodlist
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.PhoneFormatUtils

class PaymentRepo {
    
    fun getFormattedPrice(): Observable<String> {
        // Each balance string emitted is passed through formatFloat3 before delivery.
        return PingMeApplication.mApp.domain.fetchBalanceAndCallBalance()
            .map { formatPrice(it) }
    }

    fun getPaymentMethods(): Observable<PaymentMethodsVO> {
        return PingMeApplication.mApp.domain.fetchPaymentMethods()
    }

    fun getProdlist2(): Observable<List<Prodlist>> {
        return PingMeApplication.mApp.domain.fetchHandShake()
            .map { extractProdlist(it) }
    }

    fun getOrderId(sku: String): Observable<OrderIDVO> {
        return PingMeApplication.mApp.domain.createOrder(sku)
    }

    fun getCachedProdlist(): Observable<List<Prodlist>> {
        return Observable.create { emitProdlist(it) }
    }

    private fun formatPrice(price: String): String {
        return PhoneFormatUtils.helper.formatFloat3(price)
    }

    private fun extractProdlist(handShakingVO: HandShakingVO): List<Prodlist> {
        return handShakingVO.prodlist
    }

    /**
     * Emits once and completes; an exception thrown while reading the cache reaches the subscriber
     * as onError.
     */
    private fun emitProdlist(emitter: ObservableEmitter<List<Prodlist>>) {
        emitter.onNext(
            PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().prodlist
        )
        emitter.onComplete()
    }
}
