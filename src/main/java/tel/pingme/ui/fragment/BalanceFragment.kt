/*
 * Shows the user's balance and bonus screen: ProfilePresenter does the loading and calls back
 * through ProfileView, and the fragment hands each callback to a BonusView helper that owns the
 * layout and its widgets. That helper is created in onPreCreateView, and most callbacks
 * dereference it with !!, so it must exist before they arrive. initView registers for EventBus
 * events, which are handled on the main thread until onDestroy unregisters them. onShown starts
 * each round of balance and bonus loading. The check-in and video-bonus dialogs share a confirm
 * path that ends in DeviceHelper.showDialogIfNotEmpty.
 */
package tel.pingme.ui.fragment

import android.content.DialogInterface
import android.widget.ImageView
import app.base.BasePresenterFragment
import com.blankj.utilcode.util.o_2
import contract.ProfileView
import app.dialog.MessageDialogBuilder
import event.BannerUpdateEvent
import event.BalanceCheckEvent
import event.ConfigUpdatedEvent
import event.EnabledEvent
import event.VisibilityEvent
import app.message.UserSettingsPrefs
import app.mine.MeFragmentView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ProfilePresenter
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import tel.pingme.widget.MyTextView
import view.BonusView

class BalanceFragment : BasePresenterFragment<ProfilePresenter?>(),ProfileView{

    /**
     * Set only in onPreCreateView. Calls made with !! throw while it is still null, and calls made
     * with ?. are skipped, so createPresenter shows the user on the helper only if onPreCreateView
     * has already run.
     */
    private var presenter2: BonusView? = null

    override fun onInit() {
        super.onInit()
        // Turns the presenter's notification off and closes the loading dialog that onShown opens.
        presenter?.toggleNotify(false)
        presenter2?.hideLoadingDialog()
    }

    override fun onInterstitialAdLoaded(type: String, flag: Boolean) {
        o_2.t("onInterstitialAdLoaded type "+type +" result "+flag )
        // The ad type and load result go straight to the helper; the fragment keeps no ad state of
        // its own.
        presenter2!!.showPhone(type,flag)
    }

    override fun onAdStatus(type: String, flag: Boolean) {
        presenter2!!.showAccount(type ,flag)
    }

    override fun onNeedRegister() {
        // Logs out before opening the registration screen, passing the same string resource and 0
        // that onLogout passes.
        requireBaseActivity().logout()
        RegisterActivity.start(requireBaseActivity(), ResourceUtils.helper.getString(2131690444), 0)
    }

    override fun setProgressVisible(visible: Boolean) {
        presenter2!!.setRefreshing(visible)
    }

    override fun showCheckInDialog(result: CheckInVO) {
        // The dialog text is the hint carried by the check-in result, and its single positive
        // button goes to onCheckInDialogOk.
        MessageDialogBuilder(requireBaseActivity())
            .setPositiveDefault { dialog, which ->
                onCheckInDialogOk(dialog,which)
            }
            .setMessage(result.bonusHint)
            .build().show()
    }

    override fun showVideoBonusDialog(result: VideoBonusVO) {
        MessageDialogBuilder(requireBaseActivity())
            .setPositiveDefault { dialog, which ->
                onVideoBonusDialogOk(dialog,which)
            }
            .setMessage(result.bonusHint)
            .build().show()
    }

    override fun setBalanceHidden(hidden: Boolean) {
        presenter2!!.setVisible(hidden)
    }

    override fun getLayoutId(): Int {
        // The layout id comes from the helper, so onPreCreateView must have run before this is
        // called.
        return presenter2!!.getLayoutId()
    }

    override fun initView() {
        super.initView()
        // Registration here is paired with unregistration in onDestroy, so the @Subscribe handlers
        // below receive events only between those two calls.
        EventBus.getDefault().register(this)
        presenter2!!.refresh()
        // Each of the four lambdas sets the same three views (the add-balance drawable, the logo
        // and the logo text) to its own resources. invokeFirstCallback decides which lambda runs.
        UiUtils.instance.invokeFirstCallback({
            requireView().findViewById<MyTextView>(R.id.addBalance).setDrawable(ResourceUtils.helper.getDrawable(2131558432))
            requireView().findViewById<ImageView>(R.id.app_logo).setImageResource(2131558791)
            requireView().findViewById<ImageView>(R.id.app_logo_text).setImageResource(2131558793)
        },{
            requireView().findViewById<MyTextView>(R.id.addBalance).setDrawable(ResourceUtils.helper.getDrawable(2131558886))
            requireView().findViewById<ImageView>(R.id.app_logo).setImageResource(2131558798)
            requireView().findViewById<ImageView>(R.id.app_logo_text).setImageResource(2131558799)
        },{
            requireView().findViewById<MyTextView>(R.id.addBalance).setDrawable(ResourceUtils.helper.getDrawable(2131558433))
            requireView().findViewById<ImageView>(R.id.app_logo).setImageResource(2131558795)
            requireView().findViewById<ImageView>(R.id.app_logo_text).setImageResource(2131558796)
        },{
            requireView().findViewById<MyTextView>(R.id.addBalance).setDrawable(ResourceUtils.helper.getDrawable(2131558435))
            requireView().findViewById<ImageView>(R.id.app_logo).setImageResource(2131558801)
            requireView().findViewById<ImageView>(R.id.app_logo_text).setImageResource(2131558802)
        })

    }

    override fun initData() {
       // Loads no data itself; it only hides the helper's load-more indicator, which
       // onReCheckBalance can turn back on.
       presenter2?.hideLoadingMore()
    }

    override fun onShown() {
        super.onShown()
        o_2.t("onShown")
        // Runs each time the fragment is shown: ads are initialised, balance and bonus are queried
        // again, and the helper's loading dialog opens.
        presenter?.initAdmod()
        presenter?.queryBalanceAndBonus()
        presenter2?.showLoadingDialog()
    }
    override fun onBonusReceived(result: BonusVO) {
        presenter2!!.showBonus(result)
        // Tapjoy is initialised only after a bonus result has been handed to the helper.
        presenter?.initTapjoy()
    }

    override fun createPresenter(): ProfilePresenter? {
        val profilePresenter =  ProfilePresenter(requireBaseActivity())
        // The view is attached before the presenter is returned, so the presenter can call back
        // into this fragment from the start.
        profilePresenter.attachView(this)
        presenter2?.showUser(profilePresenter)
        return profilePresenter
    }

    override fun onPreCreateView() {
        presenter2 = MeFragmentView(this)
    }

    override fun onLogout(data: LogoutVO) {
        // Clears the helper's list before opening registration.
        presenter2?.clearList()
        RegisterActivity.start(requireBaseActivity(), ResourceUtils.helper.getString(2131690444), 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ConfigUpdatedEvent) {
        presenter2?.hideRefreshing()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceCheckEvent) {
        // Only a false flag shows the load-more indicator; a true flag does nothing.
        if (!event.flag) {
            presenter2!!.showLoadingMore()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: VisibilityEvent) {
        presenter2!!.showList(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetAccountEvent(event: EnabledEvent) {
        // The current user is read from the application's session manager when the event arrives
        // and is passed along with the event flag.
        presenter2?.showRecord(PingMeApplication.mApp.userSessionManager.queryUser() , event.flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerUpdateEvent) {
        presenter2?.showEmpty()
    }

    private fun onCheckInDialogOk(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // Records the check-in confirmation in UserSettingsPrefs, a step the video-bonus handler
        // below does not take.
        UserSettingsPrefs.instance.onCheckInConfirmed()
        // Both confirm handlers end here after dismissing, so anything DeviceHelper shows comes
        // after the bonus dialog has closed.
        DeviceHelper.showDialogIfNotEmpty(requireBaseActivity())
    }
    private fun onVideoBonusDialogOk(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        DeviceHelper.showDialogIfNotEmpty(requireBaseActivity())
    }

}
