/*
 * Drives an SMS list screen for a BaseFragment by implementing ContentView, looking every view up
 * through fragment.findCachedViewById. showError attaches the adapter to the recycler view, and
 * showResult either loads or searches messages and routes the more-menu to composing, or clears
 * the list and prompts registration. showDetail binds the call and contact buttons to their
 * activities, and setProgress drives a missed-calls badge. dismissDialog posts the shared
 * pendingTooltip runnable on the call button, and that runnable runs showCallTooltip.
 */
package app.mine

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.adapter.SmsListAdapter
import app.base.BaseFragment
import app.dialog.ActionSheetBuilder
import app.message.UserSettingsPrefs
import com.blankj.utilcode.util.o_2
import tel.pingme.R
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.SmsPresenter
import tel.pingme.ui.activity.ContactActivity
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.KeypadActivity
import tel.pingme.ui.activity.SendMessageActivity
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.LinkHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.TooltipView
import tel.pingme.widget.ViewCallback
import tel.pingme.widget.WrapContentLinearLayoutManager
import view.ContentView

class DialerPresenter(private val fragment: BaseFragment) : ContentView {

    /**
     * Kept as one instance so removeCallbacks in dismissDialog matches the earlier post; a new
     * lambda per call would not match, and each call would queue another tooltip.
     */
    private val pendingTooltip = Runnable { showCallTooltip() }

    /**
     * The non-null cast throws if the search view is absent or is not an EditText.
     */
    override fun getInputField(): EditText =
        fragment.findCachedViewById(R.id.search) as EditText

    override fun getText2(): String =
        (fragment.findCachedViewById(R.id.search) as EditText).text.toString()

    override fun getLayoutId(): Int =
        R.layout.layout_sms_list

    /**
     * Sets a WrapContentLinearLayoutManager, fixed size and the given adapter on the recycler
     * view, then refreshes the contact button; no error is displayed here.
     */
    override fun showError(adapter: SmsListAdapter) {
        (fragment.findCachedViewById(R.id.recyclerView) as MyRecyclerView).layoutManager =
            WrapContentLinearLayoutManager(fragment.context)

        (fragment.findCachedViewById(R.id.recyclerView) as MyRecyclerView).setHasFixedSize(true)
        (fragment.findCachedViewById(R.id.recyclerView) as MyRecyclerView).adapter =
            adapter

        val contact = fragment.findCachedViewById(R.id.contact) as MyTextView
        ViewUtils.updateContactsVisibility(contact)
    }


    /**
     * Only refreshes the contact button's visibility.
     */
    override fun hideLoading() {
        val contact = fragment.findCachedViewById(R.id.contact) as MyTextView
        ViewUtils.updateContactsVisibility(contact)
    }


    /**
     * Positive counts show the badge with the count capped at "99" (150 gives "99", 7 gives "7");
     * zero or negative hides it. The nullable cast with ?: return turns a missing badge into a
     * no-op.
     */
    override fun setProgress(progress: Int) {
        if (progress > 0) {
            val countView =
                fragment.findCachedViewById(R.id.missedCallsCount) as TextView? ?: return

            // Visibility is written only when it actually changes.
            if (countView.visibility == View.GONE) {
                countView.visibility = View.VISIBLE
            }

            countView.text =
                if (progress > 99) "99" else progress.toString()
        } else {
            val countView =
                fragment.findCachedViewById(R.id.missedCallsCount) as TextView? ?: return

            if (countView.visibility == View.VISIBLE) {
                countView.visibility = View.GONE
            }
        }
    }

    /**
     * For a registered user, blank search text reloads the local list and other text is passed to
     * searchSms; a null presenter loads nothing. The more-menu listener is replaced on every call.
     */
    override fun showResult(isRegister: Boolean, presenter: SmsPresenter?, adapter: SmsListAdapter) {

        if (isRegister) {
            if (FormatUtils
                    .isBlank((fragment.findCachedViewById(R.id.search) as EditText).text.toString())
            ) {
                presenter?.loadLocateSmsListOnStart()
            } else {
                presenter?.searchSms((fragment.findCachedViewById(R.id.search) as EditText).text.toString())
            }

            (fragment.findCachedViewById(R.id.moreMenu) as ImageView)
                .setOnClickListener { _ ->
                    val ctx = fragment.context ?: return@setOnClickListener
                    // Read at click time, so the check uses whatever handshake data is cached when
                    // the menu is tapped.
                    val list = PingMeApplication.mApp.cacheDaoManager
                        .getHandShakingVO().virtualPhoneList

                    // With no virtual number, an action sheet offers number creation; otherwise
                    // SendMessageActivity opens.
                    if (list.isEmpty()) {
                        ActionSheetBuilder(ctx)
                            .setTitleResId(R.string.msg_virtual_number_needed)
                            .addItem(
                                NavItem(
                                    R.string.str_title_create_number,
                                    object : ViewCallback {
                                        override fun onClick(view: View?) {
                                            // The !! throws if the fragment is detached when the
                                            // item is tapped.
                                            CreateNewNumberActivity.start(
                                                fragment.activity!!,
                                                ResourceUtils.getString2(R.string.app_name)
                                            )

                                        }
                                    })
                            )
                            .build()
                            .show()
                    } else {
                        SendMessageActivity.LAUNCHER.start(fragment.activity!!, false)
                    }
                }
        } else {
            // Unregistered users get an emptied list, and the menu opens a registration prompt
            // instead.
            adapter.resetSmsList()
            (fragment.findCachedViewById(R.id.moreMenu) as ImageView).setOnClickListener { _ ->
                RegisterPromptDialog(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.app_name))
                    .showDialog()
            }
        }

        val contact = fragment.findCachedViewById(R.id.contact) as MyTextView
        ViewUtils.updateContactsVisibility(contact)

    }

    /**
     * Returns true for every event, whatever the arguments.
     */
    override fun dispatchTouch(ev: MotionEvent, view: View?): Boolean {
        return true
    }

    /**
     * Each click reads fragment.activity first, so taps after the fragment is detached do nothing.
     * Both buttons pass the same back-label string.
     */
    override fun showDetail(presenter: SmsPresenter?) {
        (fragment.findCachedViewById(R.id.call) as MyTextView).setOnClickListener { _ ->
            val activity = fragment.activity ?: return@setOnClickListener
            KeypadActivity.start(
                activity,
                ResourceUtils.getString2(R.string.myback)
            )
        }

        (fragment.findCachedViewById(R.id.contact) as MyTextView).setOnClickListener { _ ->
            val activity = fragment.activity ?: return@setOnClickListener
            ContactActivity.start(
                activity,
                ResourceUtils.getString2(R.string.myback)
            )
        }
    }

    /**
     * Only when the call-in tip setting is on and the fragment is user-visible. Removing before
     * posting means several calls within 300 ms produce one tooltip.
     */
    override fun dismissDialog() {
        if(tel.pingme.greendao.manager.UserSettingsManager.isCallInTipEnabled()){
            o_2.t("userVisibleHint " +fragment.userVisibleHint)
            if(fragment.userVisibleHint){
                val callView = fragment.findCachedViewById(R.id.call) as MyTextView
                callView.removeCallbacks(pendingTooltip)
                callView.postDelayed(pendingTooltip, 300)
            }
        }
    }

    /**
     * Runs from a delayed post, so it returns early when the fragment's view or the call button is
     * already gone. Three images form the tooltip's top, centre and bottom around the call button.
     */
    private fun showCallTooltip() {
        if (fragment.view == null) return
        val target = fragment.findCachedViewById(R.id.call) as MyTextView? ?: return
        val imageViewTop = ImageView(fragment.context)
        imageViewTop.setImageResource(R.drawable.tooltip_top)

        val imageView1 = ImageView(fragment.context)
        imageView1.setImageResource(R.drawable.tooltip_2)


        val imageViewBottom = ImageView(fragment.context)
        imageViewBottom.setImageResource(R.drawable.tooltip_bottom)

        val builder = TooltipView.Builder.newInstance(fragment.context).build()
        builder.setTargetView(target)
        builder.setTopView(imageViewTop)
        builder.setCenterView(imageView1)
        builder.setBottomView(imageViewBottom)
        // Tapping the tooltip turns the setting off, so dismissDialog stops scheduling it.
        builder.setOnClickListener {
            o_2.t("on click")
            tel.pingme.greendao.manager.UserSettingsManager.setCallInTipEnabled(false)

        }

        builder.show()
    }

    /**
     * A blank url hides the pcWeb button. Any other url shows it and opens that url on click, with
     * a title and the app name.
     */
    override fun showToast(url: String) {
        if(FormatUtils.isBlank(url)){
            (fragment.findCachedViewById(R.id.pcWeb) as MyTextView).visibility = View.GONE
        }else{
            (fragment.findCachedViewById(R.id.pcWeb) as MyTextView).visibility = View.VISIBLE
            (fragment.findCachedViewById(R.id.pcWeb) as MyTextView).setOnClickListener { _ ->
                val activity = fragment.activity ?: return@setOnClickListener
                LinkHelper.openUrl(activity, url,
                    ResourceUtils.getString2(R.string.txt_hint_send_sms_title),
                    ResourceUtils.getString2(R.string.app_name)
                        )
            }
        }

    }


    /**
     * A no-op when the fragment has no activity; otherwise the arguments go unchanged to
     * startForResultWithNumber.
     */
    fun startKeypadActivity(from: String, number: String, dialNow: Boolean) {
        val activity = fragment.activity ?: return

        KeypadActivity.startForResultWithNumber(
            activity,
            from,
            number,
            dialNow
        )
    }


}
