/*
 * Shows the user's invite code and bonus and lets the user share or copy the code, with the page
 * layout delegated to an InviteView built in preSetup. The strategy inflates and binds the
 * binding and exposes the share, copy and code views; the activity wires up those views and
 * forwards presenter results to the strategy. Loading runs as a chain: onRefresh asks for the
 * invite code, and showInviteCode stores the share text and then requests the invite info.
 * mStrategy must be assigned in preSetup before createBinding and initViews use it.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.n_2
import app.ui.view.ShareInviteView
import logging.Logger
import wa.InviteView
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.InviteCodePresenter
import tel.pingme.multiple.pingme.activity.InvitePageView
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

class InviteFriendActivity<B: ViewBinding> : BaseMvpActivity<InviteCodePresenter, B>(), ShareInviteView {

    /**
     * Declared lateinit, so reading it before preSetup throws; createBinding therefore depends on
     * preSetup having run first.
     */
    private lateinit var mStrategy: InviteView<B>
    /**
     * Empty until showInviteCode delivers the tip, so sharing before then sends empty text.
     */
    private var shareText = ""
    /**
     * Default amount. onCreate may replace it with the BONUS extra and appends " Coins" whenever
     * any extras exist.
     */
    private var bonus = "0.02"

    override fun showInviteCode(result: InviteCodeVO) {
        n_2.w(result)
        mStrategy.showInviteCode(result)
        // The info request is chained here, so it is issued only after a code result has arrived.
        presenter?.loadInviteInfo()
        shareText = result.tip

    }

    override fun startShareIntent(result: Intent) {
        // Opens a chooser titled with the activity title only when some app can handle the intent;
        // otherwise nothing is started.
        if (ToastUtils2.isIntentAvailable(result)) {
            startActivity(Intent.createChooser(result, title))
        } else {
            Logger.i("没有可分享的app")
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadInviteCode()
    }

    override fun createBinding(layoutInflater: LayoutInflater): B {
        return mStrategy.inflateBinding(layoutInflater)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    override fun showInviteInfo(result: InviteInfoVO) {
        mStrategy.showInviteInfo(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that bonus is settled before any setup that call starts.
        // Example: startWithBonus with "3" gives "3 Coins", while start passes no extras and
        // leaves "0.02" without the suffix.
        intent?.let {
            if (it.extras != null) {
                var bonus = it.extras?.getString("BONUS", "") ?: ""
                if (bonus.isNotEmpty()) this@InviteFriendActivity.bonus = bonus
                this@InviteFriendActivity.bonus = this@InviteFriendActivity.bonus + " Coins"
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // The dialog's R.string.m7 button shares shareText as plain text; its R.string.l7 button
        // asks the presenter to save the code view instead.
        mStrategy.getShareView().setOnClickListener {
            MessageDialogBuilder(this)
                    .setMessage(R.string.B)
                    .setCancelTextColor(ResourceUtils.getColor(R.color.r))
                    .setCancelButton(R.string.m7,
                            DialogInterface.OnClickListener { dialog, v ->
                                dialog?.dismiss()

                                val shareIntent = Intent(Intent.ACTION_SEND)
                                shareIntent.type = "text/plain"
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                                if (ToastUtils2.isIntentAvailable(shareIntent)) {
                                    startActivity(Intent.createChooser(shareIntent, title))
                                } else {
                                    Logger.i("没有可分享的app")
                                }
                            })
                    .setConfirmButton(R.string.l7,
                            DialogInterface.OnClickListener { dialog, v ->
                                dialog?.dismiss()
                                presenter?.saveInviteView(mStrategy.getInviteCodeView())
                            })
                    .setCancelable(true)
                    .setMessageRed(true)
                    .setAlignLeft(true)
                    .create()
                    .show()
        }

        mStrategy.getCopyView().setOnClickListener {
            // Spaces are removed before copying, so a code displayed as "AB C12" is copied as
            // "ABC12"; an empty view copies nothing.
            val text = mStrategy.getInviteCodeView().text.toString().trim()
            if (text.isNotEmpty()) {
                val cm = PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("text", text.replace(" ", ""))
                cm.setPrimaryClip(mClipData)
                ToastUtils2.showToast(R.string.P0)
            }
        }
    }

    override fun preSetup() {
        super.preSetup()
        // Unchecked cast. B is erased at runtime, so nothing here checks that the binding
        // InvitePageView expects matches B.
        mStrategy = InvitePageView(this, presenter!!) as InviteView<B>
    }

    override fun initViews() {
        super.initViews()
        mStrategy.setBonusGif(bonus)
        mStrategy.bindView(binding)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, InviteFriendActivity::class.java)
            // No extras are attached, so onCreate keeps the default bonus.
            activity.startActivityForResult(intent, 254)
        }

        fun startWithBonus(activity: Activity, bonus: String) {
            val intent = Intent(activity, InviteFriendActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BONUS", bonus)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    override fun createPresenter() = InviteCodePresenter(this).also { it.attachView(this) }

}
