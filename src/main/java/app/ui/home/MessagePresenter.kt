/*
 * Drives the fragment's SMS list screen through the FragmentStrategy callbacks, using the views
 * under fragmentMessagePingme: list, search box, title, contact, status and action. The host must
 * call createBinding and then initView first, because every other method reads the lateinit
 * bindings that initView sets. onDataLoaded uses the load result to decide both what the list
 * shows and what the icon view opens. When the guide setting is on and the fragment becomes
 * visible, a delayed runnable shows a three-image guide on the title, and tapping the guide turns
 * the setting off.
 */
package app.ui.home

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.binding.EditTextBinding
import app.binding.ImageRowBinding
import strategy.FragmentStrategy
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseFragment
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.SmsPresenter2
import tel.pingme.ui.activity.ContactActivity
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.KeypadActivity
import tel.pingme.ui.activity.SendMessageActivity
import tel.pingme.ui.adapter.SmsAdapter
import tel.pingme.utils.AdHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.widget.GuideView2
import tel.pingme.widget.MessageItem
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.ListDialogBuilder

/**
 * 用于显示短信列表
 */
class MessagePresenter(private val activity: BaseActivity) : FragmentStrategy<ImageRowBinding> {

    /**
     * Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mFragmentMessagePingMe: EditTextBinding
    private lateinit var mViewBinding: ImageRowBinding

    override fun createBinding(layoutInflater: LayoutInflater): ImageRowBinding {
        return ImageRowBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: ImageRowBinding, adapter: SmsAdapter) {
        this.mViewBinding = viewBinding
        this.mFragmentMessagePingMe = viewBinding.headerBinding
        mFragmentMessagePingMe.recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        mFragmentMessagePingMe.recyclerView.setHasFixedSize(true)
        mFragmentMessagePingMe.recyclerView.adapter = adapter
        ScreenUtils.updateContactView(mFragmentMessagePingMe.subtitle)
    }

    override fun bindListeners(presenter: SmsPresenter2?) {
        mFragmentMessagePingMe.title.setOnClickListener { onKeypadClick(it) }
        mFragmentMessagePingMe.subtitle.setOnClickListener { onContactClick(it) }
    }

    /**
     * Logs the visibility flag, then schedules the guide only while the setting is on and the
     * fragment is visible to the user.
     */
    override fun onFragmentVisibilityChanged(fragment: BaseFragment) {
        if (UserSettingsManager.isMessageNewGuidePingMe) {
            n_2.t("userVisibleHint " + fragment.userVisibleHint)
            if (fragment.userVisibleHint) {
                // After 300 ms the runnable runs showGuide on the title view's handler.
                mFragmentMessagePingMe.title.postDelayed(updateRunnable, 300)
            }
        }
    }

    /**
     * Shows the status badge for a positive count and hides it for zero or below; visibility is
     * written only when it actually has to change.
     */
    override fun updateMissCallCount(count: Int) {
        if (count > 0) {
            if (mFragmentMessagePingMe.status.visibility == View.GONE) {
                mFragmentMessagePingMe.status.visibility = View.VISIBLE
            }
            // Counts above 99 are capped, so 150 shows "99" while 42 shows "42".
            val countText: String = if (count > 99)
                "99"
            else
                count.toString()
            mFragmentMessagePingMe.status.text = countText
        } else {
            if (mFragmentMessagePingMe.status.visibility == View.VISIBLE) {
                mFragmentMessagePingMe.status.visibility = View.GONE
            }
        }
    }

    /**
     * On success the list reloads: an empty search box loads the stored messages from the start,
     * otherwise the current query is searched again. On failure the adapter is emptied. In both
     * cases the contact view is refreshed.
     */
    override fun onDataLoaded(result: Boolean, presenter: SmsPresenter2?, adapter: SmsAdapter) {
        if (result) {
            if (StringUtils.isEmpty(mFragmentMessagePingMe.input.text.toString())) {
                presenter?.loadLocateSmsOnStart()
            } else {
                presenter?.searchSms(mFragmentMessagePingMe.input.text.toString())
            }
            // The icon's click action is replaced on every load, so it always matches the latest
            // result: send on success, new-number prompt on failure.
            mViewBinding.iconView.setOnClickListener { onSendClick(it) }
        } else {
            adapter.clearData()
            mViewBinding.iconView.setOnClickListener {
                onNewNumberClick(it)
            }
        }
        ScreenUtils.updateContactView(mFragmentMessagePingMe.subtitle)
    }

    /**
     * An empty URL hides the action view; any other URL shows it, and tapping it opens that URL.
     */
    override fun shouldShowWebChat(url: String) {
        n_2.t(url)
        //为空不显示
        if (StringUtils.isEmpty(url)) {
            mFragmentMessagePingMe.action.visibility = View.GONE
        } else {
            mFragmentMessagePingMe.action.visibility = View.VISIBLE
            mFragmentMessagePingMe.action.setOnClickListener {
                openUrl(url, it)
            }

        }

    }

    override fun getSearchView(): EditText {
        return mFragmentMessagePingMe.input
    }

    override fun getSearchText(): String {
        return mFragmentMessagePingMe.input.text.toString()
    }

    override fun refreshContact() {
        ScreenUtils.updateContactView(mFragmentMessagePingMe.subtitle)
    }

    /**
     * Returns true for every event, whatever its type or target view.
     */
    override fun onTouch(ev: MotionEvent, view: View?): Boolean {
        return true
    }

    private fun onSendClick(view: View) {

        // A user with no virtual numbers gets a one-item dialog that leads to number creation
        // instead of the send screen.
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList.isEmpty()) {
            ListDialogBuilder(activity)
                    .setTitle(R.string.U4)
                    .addItem(MessageItem(R.string.S0, CreateNumberListener(this)))
                    .create().show()
        } else {
            SendMessageActivity.LAUNCHER.start(activity, false)
        }
    }

    private fun onNewNumberClick(view: View) {
        RegisterPromptDialog(activity, ResourceUtils.getStringOf(R.string.S3)).showDialog()
    }

    private fun onKeypadClick(view: View) {
        KeypadActivity.LAUNCHER.start(
                activity,
                ResourceUtils.getString(R.string.oc)
        )
    }

    private fun onContactClick(view: View) {
        ContactActivity.start(
                activity,
                ResourceUtils.getString(R.string.oc)
        )
    }

    /**
     * Public entry point that opens the keypad with a number already filled in; the caller
     * supplies the source tag and the rebuild flag.
     */
    fun openKeypad(from: String, number: String, shouldRebuild: Boolean) {
        KeypadActivity.LAUNCHER.startForResultWithNumber(activity, from, number, shouldRebuild)
    }

    private fun openUrl(url: String, view: View) {
        AdHelper.openWebPage(activity, url,
                ResourceUtils.getString(R.string.J9),
                ResourceUtils.getString(R.string.S3))
    }


    /**
     * A nested class rather than an inner one, so it takes the presenter explicitly and reaches
     * its private activity through it.
     */
    class CreateNumberListener(private val presenter: MessagePresenter) : ViewClickListener {
        override fun onClick(view: View) {
            CreateNewNumberActivity.start(presenter.activity, ResourceUtils.getString(R.string.S3))
        }

    }

    /**
     * Created along with the presenter, so the same instance is posted each time the guide is
     * scheduled.
     */
    private val updateRunnable = Runnable {
        showGuide()
    }

    /**
     * 显示引导页
     */
    private fun showGuide() {
        val imgOne = ImageView(activity)
        imgOne.setImageResource(R.mipmap.d1)
        val imgTwo = ImageView(activity)
        imgTwo.setImageResource(R.mipmap.b1)
        val imgThree = ImageView(activity)
        imgThree.setImageResource(R.mipmap.a1)
        // The three images are attached in order as the guide's first, second and third views,
        // with the title as the target.
        val guideView = GuideView2.GuideBuilder.with(activity).build()
        guideView.setTargetView(mFragmentMessagePingMe.title)
        guideView.setFirstView(imgOne)
        guideView.setSecondView(imgTwo)
        guideView.setThirdView(imgThree)
        guideView.setOnClickListener { onGuideClick() }
        guideView.show()
    }

    /**
     * Turns the setting off so that later visibility changes no longer schedule the guide.
     */
    private fun onGuideClick() {
        n_2.t("on click")
        UserSettingsManager.setMessageNewGuidePingMe(false)
    }

}
