/*
 * Relays recharge broadcasts to a presenter's view, choosing the branch by the intent's action.
 * Success and "no success" also refresh the product list when the cached handshake asks for it.
 * Success additionally passes the parcelled result to the view and the token to c_2. The presenter
 * must be set before any broadcast arrives.
 */
package tel.pingme.mvpframework.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import l1.c_2

import tel.pingme.been.GoogleRechargeVO
import tel.pingme.init.PingMeApplication

class RechargeStateReceiver : BroadcastReceiver() {


    /**
     * If this is unset when onReceive runs, it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter : PingMeRechargePresenter
    override fun onReceive(context: Context?, intent: Intent) {

        // A null action throws here, and any other action does nothing.
        when(intent.action!!)
        {
            //订单支付成功
            "tel.pingme.service.RECHARGE_SUCCESS"->{
                presenter.getView()?.onRechargeFinished()
                if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().needRefreshProdList) {
                    presenter.refreshProdList()
                }

                // Success intents must carry the "result" and "token" extras, or the !! throws.
                intent.getParcelableExtra<GoogleRechargeVO>("result")!!.let {
                    presenter.getView()?.onRechargeSuccess(it)
                }

                // The consume request is only built; the billing client here has no call that sends it.
                c_2
                        .b()
                        .b(intent.getStringExtra("token")!!)
                        .a()
            }
            "tel.pingme.service.RECHARGE_FAIL"->{

                // Failure only ends the in-progress state, with no refresh and no result.
                presenter.getView()?.onRechargeFinished()

            }
            "tel.pingme.service.RECHARGE_NO_SUCCESS"->{
                presenter.getView()?.onRechargeFinished()
                if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().needRefreshProdList) {
                    presenter.refreshProdList()
                }

            }
        }

    }

}
