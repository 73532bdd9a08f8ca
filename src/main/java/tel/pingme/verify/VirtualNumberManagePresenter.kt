/*
 * Implements AppListView for a screen where the user picks an app tab, sees the numbers offered
 * for that app in a SingleSelectPhoneAdapter, and subscribes or unsubscribes verification codes.
 * showAppList builds one tab per app, tagged with its app code. A tab tap stores that code in
 * selectedAppCode, and refreshAppTabs disables the bottom button, asks the presenter for numbers
 * for that code and recolours the tabs. hideLoading does the initial layout. showLoading wires the
 * adapter's selection callbacks, the paging toggle on menu_right and the unsubscribe dialog on
 * bottomMenu. showPhoneList and setRefreshing handle results, and setRefreshing also reloads for
 * the stored code.
 */
package tel.pingme.verify

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.adapter.SingleSelectPhoneAdapter
import app.adapter.VirtualPhoneAdapter
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AppListVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.mvpframework.presenter.VirtualNumberPresenter
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.RentInfoPopup
import tel.pingme.widget.WrapContentLinearLayoutManager
import ui.mvp.AppListView

class VirtualNumberManagePresenter(
    private val activity: BaseActivity,
    internal val presenter: VirtualNumberPresenter?,
    private val adapter: SingleSelectPhoneAdapter
) : AppListView {

    /**
     * Starts empty and only a tab click changes it, so the refresh at the end of showAppList loads
     * numbers for this initial value.
     */
    private var selectedAppCode: String = ""

    override fun showAppList(result: AppListVO) {
        o_2.w(result)
        // Old tabs are removed first so a repeated call does not stack duplicates; with an empty
        // app list the row stays empty and no refresh or load happens.
        activity.findViewById<LinearLayout>(R.id.appList).removeAllViews()
        if (result.appList.isEmpty()) return
        // Example: a marginSize of 10 px gives each tab a left margin of 30, a right margin of 10,
        // horizontal padding of 20 and vertical padding of 5; an odd size such as 7 gives vertical
        // padding of 3 by integer division.
        val marginSize = ResourceUtils.getDimensionPixelSize(2131165203)
        // This one LayoutParams instance is passed to addView for every tab.
        val p = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(marginSize * 3, 0, marginSize, 0) }
        for (vo in result.appList) {
            val textView = MyTextView(activity).apply {
                setCorner(marginSize.toFloat())
                setPadding(marginSize * 2, marginSize / 2, marginSize * 2, marginSize / 2)
                gravity = Gravity.CENTER
                val textSize = ResourceUtils.getDimensionPixelSize(2131165189)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                text = vo.name
                tag = vo.app
                setOnClickListener {
                    // Inside apply, tag is this TextView's own tag, so tapping the tab that is
                    // already selected triggers no reload.
                    if (tag == selectedAppCode) {
                        return@setOnClickListener
                    }
                    selectedAppCode = (it.tag as String)
                    refreshAppTabs()
                }
            }
            activity.findViewById<LinearLayout>(R.id.appList).addView(textView, p)
        }
        refreshAppTabs()
    }

    /**
     * Recolours by comparing each child's tag with selectedAppCode; the selected tab's text colour
     * is the same resource as the unselected tabs' fill.
     */
    private fun refreshAppTabs() {
        adapter.loadMore()
        activity.findViewById<MyTextView>(R.id.bottomMenu)
            .setText(ResourceUtils.getString(2131689591))
        activity.findViewById<MyTextView>(R.id.bottomMenu)
            .setSolid(ResourceUtils.getColor(2131099651))
        // The button stays disabled until onPhoneChosen enables it for a chosen phone.
        activity.findViewById<MyTextView>(R.id.bottomMenu).isEnabled = false

        presenter?.loadCodeNumbers(selectedAppCode)

        val childCount = activity.findViewById<LinearLayout>(R.id.appList).childCount
        for (i in 0 until childCount) {
            // The casts hold for children added by showAppList, which are MyTextViews tagged with
            // vo.app.
            val childAt: MyTextView =
                activity.findViewById<LinearLayout>(R.id.appList).getChildAt(i) as MyTextView
            val tag = childAt.tag as String
            if (tag == selectedAppCode) {
                childAt.setTextColor(ResourceUtils.getColor(2131099898))
                childAt.setSolid(ResourceUtils.getColor(2131099664))
            } else {
                childAt.setTextColor(ResourceUtils.getColor(2131099663))
                childAt.setSolid(ResourceUtils.getColor(2131099898))
            }
        }
    }

    override fun showLoading() {
        // onPhoneSelected opens a RentInfoPopup whose confirm subscribes through
        // ManageConfirmListener; onPhoneChosen relabels the bottom button from subStatus and
        // enables it.
        adapter.setSelectionListener(object : VirtualPhoneAdapter.PhoneSelectionListener {
            override fun onPhoneSelected(phone: VirtualPhone) {
                o_2.t("ManagerVirtualNumberPingMeStrategy $phone")
                // Example: telCode "44" and phone "7000000" give the label "(+44)7000000".
                RentInfoPopup.show(activity, "(+${phone.telCode})${phone.phone}", phone.monthRent, phone.codeRate, ManageConfirmListener(this@VirtualNumberManagePresenter, phone))
            }

            override fun onPhoneChosen(phone: VirtualPhone) {
                o_2.w(phone)
                // A subStatus of 0 keeps the label that refreshAppTabs sets, and any other value
                // picks a second string.
                if (phone.subStatus == 0) {
                    activity.findViewById<MyTextView>(R.id.bottomMenu)
                        .setText(ResourceUtils.getString(2131689591))
                } else {
                    activity.findViewById<MyTextView>(R.id.bottomMenu)
                        .setText(ResourceUtils.getString(2131690030))
                }
                activity.findViewById<MyTextView>(R.id.bottomMenu)
                    .setSolid(ResourceUtils.getColor(2131099878))
                activity.findViewById<MyTextView>(R.id.bottomMenu).isEnabled = true
            }
        })
        activity.findViewById<SuperTextView>(R.id.back_button).setOnClickListener {
            activity.onBackPressed()
        }
        activity.findViewById<MyTextView>(R.id.menu_right).setOnClickListener {
            // Entering paging mode shows bottomMenu with the fill refreshAppTabs uses for the
            // disabled state; leaving hides it and disables it again so no stale choice stays
            // actionable.
            if (!adapter.isPaging()) {
                activity.findViewById<MyTextView>(R.id.menu_right)
                    .setText(ResourceUtils.getString(2131689606))
                activity.findViewById<MyTextView>(R.id.bottomMenu).visibility = View.VISIBLE
                activity.findViewById<MyTextView>(R.id.bottomMenu)
                    .setSolid(ResourceUtils.getColor(2131099651))
                adapter.setLoading(true)
            } else {
                adapter.resetAndRefresh()
                activity.findViewById<MyTextView>(R.id.menu_right)
                    .setText(ResourceUtils.getString(2131690266))
                activity.findViewById<MyTextView>(R.id.bottomMenu).visibility = View.GONE
                adapter.setLoading(false)
                activity.findViewById<MyTextView>(R.id.bottomMenu).isEnabled = false
            }
        }
        activity.findViewById<MyTextView>(R.id.bottomMenu).setOnClickListener {
            // Every tap opens the confirm dialog, but the positive button acts only if the adapter
            // is still paging and has a selected phone.
            AlertDialogBuilder(activity).setLayoutResId(2131558856)
                .setTitleResId(2131689898)
                .setPositiveButton(2131690219, { dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    if (adapter.isPaging()) {
                        // The dialog is already dismissed, so a missing selection just closes it
                        // without unsubscribing.
                        val phone = adapter.getSelectedPhone() ?: return@setPositiveButton
                        o_2.w(phone)
                        // The number is telCode followed directly by phone, the same key
                        // ManageConfirmListener subscribes with.
                        presenter?.unsubscribeVerificationCode(
                            phone.app, phone.telCode + phone.phone
                        )
                        // These steps repeat the exit branch of the menu_right listener, returning
                        // the screen to normal mode after unsubscribing.
                        adapter.resetAndRefresh()
                        activity.findViewById<MyTextView>(R.id.menu_right)
                            .setText(ResourceUtils.getString(2131690266))
                        activity.findViewById<MyTextView>(R.id.bottomMenu).visibility = View.GONE
                        adapter.setLoading(false)
                        activity.findViewById<MyTextView>(R.id.bottomMenu).isEnabled = false
                    }
                }, true)
                .setButtonWithListener(com.tapjoy.sdk.R.string.cancel) { dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
                .build().show()
        }
    }

    /**
     * menu_right and bottomMenu start hidden; showPhoneList reveals menu_right once a non-empty
     * list arrives, and menu_right in turn reveals bottomMenu.
     */
    override fun hideLoading() {
        activity.findViewById<Toolbar>(R.id.title_bar)
            .setBackgroundColor(ResourceUtils.getColor(2131099654))
        activity.findViewById<SuperTextView>(R.id.title_text)
            .text = ResourceUtils.getString(2131689741)
        activity.findViewById<SuperTextView>(R.id.title_text).visibility = View.VISIBLE
        activity.findViewById<SuperTextView>(R.id.back_button).text =
            ResourceUtils.getString(2131690444)

        activity.findViewById<MyRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        activity.findViewById<MyRecyclerView>(R.id.recyclerView)
            .setLayoutManager(WrapContentLinearLayoutManager(activity))
        activity.findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        activity.findViewById<MyTextView>(R.id.menu_right).visibility = View.GONE
        activity.findViewById<MyTextView>(R.id.menu_right)
            .setText(ResourceUtils.getString(2131690266))
        activity.findViewById<MyTextView>(R.id.bottomMenu)
            .setText(ResourceUtils.getString(2131689591))
        activity.findViewById<MyTextView>(R.id.bottomMenu).visibility =
            View.GONE
    }

    override fun getItemCount(): Int = 2131492916

    /**
     * Every call reloads numbers for selectedAppCode; a true flag also shows a dialog whose button
     * restarts the app through DeviceHelper.restartApp.
     */
    override fun setRefreshing(setting: Boolean) {
        presenter?.loadCodeNumbers(selectedAppCode)
        if (setting) {
            AlertDialogBuilder(activity)
                .setLayoutResId(2131558860)
                .setTitleResId(2131689997)
                .setButtonWithListener(com.tapjoy.sdk.R.string.ok, { dialog, which ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    DeviceHelper.restartApp(activity)
                })
                .build()
                .show()
        }
    }

    override fun showPhoneList(result: VirtualPhoneListVO) {
        // With no numbers the paging toggle is hidden, so bottomMenu cannot be shown for an empty
        // list through menu_right.
        if (result.virtualPhones.isEmpty()) {
            activity.findViewById<MyTextView>(R.id.menu_right).visibility = View.GONE
        } else {
            activity.findViewById<MyTextView>(R.id.menu_right).visibility = View.VISIBLE
        }
        adapter.bindPhoneList(result)
    }

}
