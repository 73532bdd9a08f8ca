/*
 * Order-related API access returning RxJava observables: formatted price, payment methods, the
 * product list and order creation. The product list has two sources. One is a fresh handshake call
 * on the API. The other is the application's cache store, read lazily inside Observable.create.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.been.OrderIDVO
import tel.pingme.been.PaymentMethodsVO
import tel.pingme.been.Prodlist
import tel.pingme.init.PingMeApplication
import util.StringUtils

class OrderModel {

    /**
     * Emits the cached list once and completes; the cache is read when a subscriber arrives, not
     * when getCachedProdlist is called.
     */
    private fun emitCachedProdlist(emitter: ObservableEmitter<List<Prodlist>>) {
        emitter.onNext(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().prodlist)
        emitter.onComplete()
    }

    /**
     * 获取格式化后的金额
     */
    fun getFormattedPrice(): Observable<String> {
        // The raw response is passed through StringUtils.formatPrice before reaching subscribers.
        return PingMeApplication.mApp.domain.fetchBalanceAndCallBalance().map {
            StringUtils.formatPrice(it)
        }
    }

    /**
     * 获取支付方式
     */
    fun getPaymentMethods(): Observable<PaymentMethodsVO> {
        return PingMeApplication.mApp.domain.fetchPaymentMethods()
    }


    fun getProdlist2(): Observable<List<Prodlist>> {
        // Only the product list is kept from the handshake response; the rest is dropped.
        return PingMeApplication.mApp.domain.fetchHandShake().map {
            it.prodlist
        }
    }

    /**
     * 创建订单
     */
    fun createOrder(sku: String): Observable<OrderIDVO> {
        return PingMeApplication.mApp.domain.createOrder(sku)
    }

    /**
     * 从缓存数据拿到商品列表
     */
    fun getCachedProdlist(): Observable<List<Prodlist>> {
        return Observable.create<List<Prodlist>> {
            emitCachedProdlist(it)
        }
    }
}
