/*
 * Hosts a verification screen whose whole UI is delegated to a VerifyStrategy, here a
 * LockVerifyView, while a VerificationCodePresenter2 loads and pushes the data. The launcher packs
 * the code, app, number, number type and names into a bundle, and createPresenter reads them back.
 * Presenter callbacks such as showVerifySmsList, showLockStatus, loading, refreshing and
 * empty-state calls are forwarded unchanged to the strategy. EventBus refresh and new-message
 * events are delivered on the main thread between registration in initViews and unregistration in
 * onDestroy, and each one re-enters the presenter.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.n_2
import app.ui.view.VerifySmsView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.RefreshEvent
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.VerifySmsListVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.multiple.pingme.activity.LockVerifyView
import tel.pingme.mvpframework.presenter.VerificationCodePresenter2
import tel.pingme.utils.ResourceUtils
import verify.VerifyStrategy

class VerifyAppHelperActivity<B : ViewBinding> : BaseMvpActivity<VerificationCodePresenter2, B>(), VerifySmsView {
    /**
     * Set only in preSetup. Because it is lateinit, any forwarding call made before preSetup
     * throws UninitializedPropertyAccessException, so preSetup must run before createBinding and
     * initViews.
     */
    private lateinit var mStrategy: VerifyStrategy<B>
    private var numberName = ""

    override fun needsBundle() = true

    override fun createPresenter(): VerificationCodePresenter2 {
        val bundle = requiredBundle
        // Missing keys fall back to empty strings, and to 0 for the number type, rather than
        // failing.
        val code = bundle.getString(Launcher.CODE_TAG, "")
        val app = bundle.getString(Launcher.APP_TAG, "")
        val number = bundle.getString(Launcher.NUMBER_TAG, "")
        val numberType = bundle.getInt(Launcher.NUMBER_TYPE_TAG, 0)
        val appName = bundle.getString(Launcher.APP_NAME, "")
        val presenter = VerificationCodePresenter2(this, code, app, number, numberType, appName)
        // Kept on the activity and also handed to the presenter. It is an empty string when start
        // was called without a number name, because that parameter defaults to one.
        numberName = bundle.getString(Launcher.NUMBER_NAME, "")
        // Attached during creation, so the presenter can call back into this view as soon as it is
        // returned.
        presenter.attachView(this)
        presenter.setNumberName(numberName)
        return presenter
    }

    override fun showVerifySmsList(result: VerifySmsListVO) {
        mStrategy.showSmsList(result)
    }

    override fun showLockStatus(result: LockVerificationVO) {
        mStrategy.showLockVerification(result)
    }

    override fun createBinding(layoutInflater: LayoutInflater): B {
        return mStrategy.inflateBinding(layoutInflater)
    }

    override fun preSetup() {
        // Unchecked cast: B must match the binding type that LockVerifyView creates, because
        // createBinding returns that binding as B.
        mStrategy = LockVerifyView(this, presenter) as VerifyStrategy<B>
    }

    override fun initViews() {
        super.initViews()
        mStrategy.bindViews(binding)
        getStatusBar()?.setText(ResourceUtils.getString(R.string.oc))
        // Registered here and unregistered in onDestroy. The two subscriber methods below receive
        // events only between these points.
        EventBus.getDefault().register(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        n_2.t("onRevive")
        // Passes false to loadData, as the refresh event does, so both paths reload the same way.
        presenter?.lockVerificationCodePhone(false)
    }

    override fun setLoading(loading: Boolean) {
        mStrategy.setLoading(loading)
    }

    override fun onEmptyState() {
        mStrategy.showConfirmDialog()
    }

    override fun setRefreshing(refresh: Boolean) {
        mStrategy.setLoadingVisible(refresh)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        presenter?.lockVerificationCodePhone(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNewMessageEvent(event: MessageVO) {
        presenter?.handleSmsPush(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a result with this request and result code pair. data is force-unwrapped
        // and cast, so such a result must carry a CountryInfo under the key "CountryInfo".
        if (requestCode == 0xFE && resultCode == 0x108) {
            val countryInfo = data!!.getSerializableExtra("CountryInfo") as CountryInfo
            mStrategy.setCountryCode(countryInfo)
        }
    }

    override fun onBackPressed() {
        // super is not called, so the strategy alone decides whether the screen closes.
        mStrategy.handleBack()
    }

    override fun onDestroy() {
        // Releases the presenter and stops event delivery before the base class tears the activity
        // down.
        presenter?.markSmsPushReceived()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        mStrategy.setListeners()
    }

    companion object Launcher {
        private const val CODE_TAG = "-CODE_TAG-"
        private const val APP_TAG = "-APP_TAG-"
        private const val APP_NAME = "-APP_NAME-"
        private const val NUMBER_TAG = "-NUMBER_TAG-"
        private const val NUMBER_TYPE_TAG = "-NUMBER_TYPE_TAG-"
        private const val NUMBER_NAME = "-NUMBER_NAME-"

        /**
         * The only place that fills the bundle keys createPresenter reads. It logs every argument
         * and starts the activity for a result with request code 0xFE.
         */
        fun start(activity: BaseActivity, code: String, app: String,
                  number: String, numberType: Int, name: String, numberName: String = "") {
            n_2.t(code, app, number, numberType, name, numberName)
            val intent = Intent(activity, VerifyAppHelperActivity::class.java)
            val bundle = Bundle()
            bundle.putString(CODE_TAG, code)
            bundle.putString(APP_TAG, app)
            bundle.putString(NUMBER_TAG, number)
            bundle.putString(APP_NAME, name)
            bundle.putInt(NUMBER_TYPE_TAG, numberType)
            bundle.putString(NUMBER_NAME, numberName)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 0xFE)
        }
    }
}
