/*
 * Implements VirtualPhoneView for a screen listing the user's numbers through a
 * VirtualPhoneAdapter. hideLoading does the one-time setup: title bar, recycler view with the
 * adapter, and the normal-mode labels. showLoading only attaches click handlers. menu_right
 * switches the adapter between normal and paging mode by reading isPaging, and bottomMenu either
 * unsubscribes the selected number in paging mode or opens CreateNewNumberActivity. setEmpty
 * either reloads or shows an empty state with a register prompt, and showVirtualPhones binds the
 * list while hiding the mode toggle when there are no numbers.
 */
package tel.pingme.verify

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.adapter.VirtualPhoneAdapter
import app.dialog.MessageDialogBuilder
import com.coorchice.library.SuperTextView

import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.mvpframework.presenter.ManageNumberPresenter
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.WrapContentLinearLayoutManager
import ui.mvp.VirtualPhoneView

class PhoneSelectPresenterImpl(
    private val activity: BaseActivity,
    private val presenter: ManageNumberPresenter<*>?,
    private val adapter: VirtualPhoneAdapter
) : VirtualPhoneView {

    override fun showLoading() {
        // Wires the click handlers only; no progress indicator is shown here.
        activity.findViewById<SuperTextView>(R.id.back_button).setOnClickListener {
            activity.onBackPressed()
        }
        activity.findViewById<MyTextView>(R.id.menu_right).setOnClickListener {
            // When not paging, the tap swaps both labels and calls setLoading(true); when paging,
            // it calls resetAndRefresh, restores the labels that hideLoading sets and calls
            // setLoading(false).
            if (!adapter.isPaging()) {
                activity.findViewById<MyTextView>(R.id.menu_right)
                    .setText(ResourceUtils.getString(2131689606))
                activity.findViewById<MyTextView>(R.id.bottomMenu)
                    .setText(ResourceUtils.getString(2131690029))
                adapter.setLoading(true)
            } else {
                adapter.resetAndRefresh()
                activity.findViewById<MyTextView>(R.id.menu_right)
                    .setText(ResourceUtils.getString(2131690266))
                activity.findViewById<MyTextView>(R.id.bottomMenu)
                    .setText(ResourceUtils.getString(2131689585))
                adapter.setLoading(false)
            }
        }
        activity.findViewById<MyTextView>(R.id.bottomMenu).setOnClickListener {
            if (adapter.isPaging()) {
                // With no selected phone the tap does nothing and no dialog opens.
                val vo = adapter.getSelectedPhone() ?: return@setOnClickListener
                MessageDialogBuilder(activity)
                    .setMessageResId(2131690031)
                    .setPositiveButton(2131689575)
                    .setNegativeButtonFull(2131690029, { dialog, _ ->
                        presenter?.unSubVirtualPhone(vo.telCode, vo.phone)
                        // A programmatic click on menu_right, while the adapter still reports
                        // paging, runs the exit branch of its listener, so the list resets and the
                        // normal labels come back.
                        activity.findViewById<MyTextView>(R.id.menu_right).performClick()
                        dialog.dismiss()
                    }, true)
                    .build()
                    .show()
            } else {
                // Outside paging mode the bottom button opens the new-number screen instead.
                CreateNewNumberActivity.start(activity, ResourceUtils.getString(2131690444))
            }
        }
    }

    /**
     * Sets the static title and attaches the adapter; the menu_right and bottomMenu texts set at
     * the end are the same ones the menu_right listener restores when leaving paging mode.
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

        activity.findViewById<MyTextView>(R.id.menu_right)
            .text = ResourceUtils.getString(2131690266)

        activity.findViewById<MyTextView>(R.id.bottomMenu)
            .text = ResourceUtils.getString(2131689585)
    }

    override fun getItemCount(): Int = 2131492916

    /**
     * A true flag asks the presenter to load again, passing whether the adapter reports its list
     * missing; false shows the adapter's empty state and a RegisterPromptDialog.
     */
    override fun setEmpty(loadMissing: Boolean) {
        if (loadMissing) {
            presenter?.loadVirtualPhones(adapter.isListMissing())
        } else {
            adapter.showEmptyState()
            RegisterPromptDialog(activity, ResourceUtils.getString(2131690444)).showDialog()
        }
    }

    override fun setSwipeEnabled(enable: Boolean) {}

    override fun showVirtualPhones(listVO: VirtualPhoneListVO) {
        // Hiding menu_right on an empty list means paging mode cannot be entered with no numbers
        // to select.
        if (listVO.virtualPhones.isNotEmpty()) {
            activity.findViewById<MyTextView>(R.id.menu_right).visibility = View.VISIBLE
        } else {
            activity.findViewById<MyTextView>(R.id.menu_right).visibility = View.GONE
        }
        adapter.bindPhoneList(listVO)
    }
}
