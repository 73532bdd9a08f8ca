/*
 * Drives a screen that lists virtual phone numbers filtered by app tags, with edit, unsubscribe
 * and rename actions. initViews sets up the static views. bindListeners wires the clicks. The
 * presenter then calls back into onGetAppListByAccountSuccess and onGetCodeNumberListByAccount.
 * Each app tag is a TextView whose tag holds an app id, and tapping one stores that id in
 * selectedTag, which every reload passes to loadCodeNumbers. Loaded numbers pass through a
 * SearchHandler before they reach the adapter, and adapter.isAllowed marks an edit mode in which
 * the bottom buttons act on adapter.getVirtualPhone(). initViews must run first, because binding
 * and titleBar are lateinit.
 */
package tel.pingme.multiple.pingme.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.n_2
import app.binding.TitleBarBinding
import app.binding.VirtualNumberBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AppListVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.mvpframework.presenter.VirtualNumberPresenter
import tel.pingme.ui.adapter.SimpleVirtualPhoneAdapter
import tel.pingme.ui.adapter.VirtualPhoneAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.SearchHandler
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.RentPopupWindow
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.GuideDialogBuilder
import tel.pingme.widget.customDialogBuilder.VirtualPhoneDialogBuilder
import wa.ViewDelegate

/**
 * presenter is nullable, so every presenter call below is a safe call and is silently skipped when
 * no presenter was given.
 */
@SuppressLint("NotifyDataSetChanged")
class VirtualPhoneViewDelegate(
    private val activity: BaseActivity,
    private val presenter: VirtualNumberPresenter?,
    private val adapter: SimpleVirtualPhoneAdapter
) : ViewDelegate<VirtualNumberBinding> {

    /**
     * Assigned only in initViews; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: VirtualNumberBinding
    private lateinit var titleBar: TitleBarBinding
    /**
     * Holds the app id of the chosen tag; it starts empty and is passed unchanged to
     * loadCodeNumbers.
     */
    private var selectedTag = ""
    private var currentDialog: BottomDialog? = null
    /**
     * Replaced on every number load, so each load starts a fresh handler over that load's list.
     */
    private var searchList: SearchHandler<VirtualPhone>? = null

    /**
     * Returns both action buttons to the disabled gray look, reloads numbers for selectedTag and
     * restyles the tag row to match the selection.
     */
    private fun updateViews() {
        adapter.refresh()
        binding.unsubscribeButton.text = ResourceUtils.getString(R.string.O8)
        binding.editButton.text = ResourceUtils.getString(R.string.Yb)
        binding.unsubscribeButton.solid = ResourceUtils.getColor(R.color.colorId28)
        binding.editButton.solid = ResourceUtils.getColor(R.color.colorId28)
        binding.unsubscribeButton.isEnabled = false
        binding.editButton.isEnabled = false

        presenter?.loadCodeNumbers(selectedTag)

        // Highlight the app tag that matches the current selection
        for (i in 0 until binding.appListLayout.childCount) {
            // Both casts rely on onGetAppListByAccountSuccess adding only TextViews with String
            // tags; any other child would throw ClassCastException.
            val childView = binding.appListLayout.getChildAt(i) as TextView
            val tag = childView.tag as String
            if (tag == selectedTag) {
                // Selected tags get colorId54 text on a colorId37 fill, and the others swap
                // colorId54 to the fill with colorId36 text; both use the dimenId37 corner radius.
                childView.setTextColor(ResourceUtils.getColor(R.color.colorId54))
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = ResourceUtils.getDimen(R.dimen.dimenId37).toFloat()
                shape.setColor(ResourceUtils.getColor(R.color.colorId37))
                childView.background = shape
            } else {
                childView.setTextColor(ResourceUtils.getColor(R.color.colorId36))
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = ResourceUtils.getDimen(R.dimen.dimenId37).toFloat()
                shape.setColor(ResourceUtils.getColor(R.color.colorId54))
                childView.background = shape
            }
        }

        // Shown on every updateViews call while isGuideShown is false; nothing in this delegate
        // records that it was shown.
        if (!UserSettingsManager.isUserNumberInfoUpdateDialogVerified) {
            GuideDialogBuilder(activity, VirtualPhoneDialogBuilder.DialogType.Verification).createDialog().show()
        }
    }

    /**
     * A new tag switches the selection and reloads. Tapping the already selected tag only
     * reapplies its text color, with no reload.
     */
    private fun onAppTagClicked(view: View) {
        val tag = view.tag as String
        if (tag != selectedTag) {
            selectedTag = tag
            updateViews()
        } else {
            (view as TextView).setTextColor(ResourceUtils.getColor(R.color.colorId54))
        }
    }

    /**
     * Button action of the notice dialog built in onStateChanged.
     */
    private fun onNoticeConfirmed(di: DialogInterface?, i: Int) {
        di?.dismiss()
        ToastUtils2.openPage(activity)
    }

    private fun onBackClicked(view: View) {
        activity.onBackPressed()
    }

    /**
     * adapter.isAllowed true means edit mode is on, so this branch leaves it: it clears the
     * adapter, hides the bottom bar and restores the fb label. The else branch enters edit mode
     * and shows the bar with gray buttons until a phone is picked.
     */
    private fun onToolbarRightClicked(view: View) {
        val wait = !adapter.isAllowed
        if (!wait) {
            adapter.reset()
            titleBar.rightText.text = ResourceUtils.getString(R.string.fb)
            binding.bottomLayout.visibility = View.GONE
            adapter.setShowing(false)
            binding.unsubscribeButton.isEnabled = false
        } else {
            titleBar.rightText.text = ResourceUtils.getString(R.string.q1)
            binding.bottomLayout.visibility = View.VISIBLE
            binding.unsubscribeButton.solid = ResourceUtils.getColor(R.color.colorId28)
            binding.editButton.solid = ResourceUtils.getColor(R.color.colorId28)
            adapter.setShowing(true)
        }
    }

    /**
     * Asks for confirmation first; only the positive button reaches deleteSelectedPhone, and the
     * negative one just dismisses.
     */
    private fun onDeleteClicked(view: View) {
        AlertDialogBuilder(activity).setIcon(R.mipmap.g4).setMessage(R.string.t6).setPositiveButton(R.string.Na, { di, i ->
            deleteSelectedPhone(di, i)
        }, true).setNegativeButton(R.string.Ha, { di, i ->
            dismissDialog(di, i)
        }).create().show()
    }

    /**
     * Rechecks edit mode and the selection when the dialog is answered, and returns after only
     * dismissing if either is gone.
     */
    private fun deleteSelectedPhone(di: DialogInterface?, i: Int) {
        di?.dismiss()
        if (!adapter.isAllowed) {
            return
        }
        val vo = adapter.virtualPhone
        if (vo == null) {
            return
        }
        vo.let { n_2.w(it) }
        // The number key is telCode joined directly to phone with no separator, e.g. telCode "44"
        // and phone "7700900" give "447700900", the same form subscribeVerificationCode receives.
        presenter?.unsubscribeVerificationCode(vo.app, vo.telCode + vo.phone)
        // Leaves edit mode the same way onToolbarRightClicked does.
        adapter.reset()
        titleBar.rightText.text = ResourceUtils.getString(R.string.fb)
        binding.bottomLayout.visibility = View.GONE
        adapter.setShowing(false)
        binding.unsubscribeButton.setEnabled(false)
    }

    private fun dismissDialog(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }

    /**
     * Works only in edit mode with a selected phone. The dialog's callback hands the edited
     * VirtualPhone to updateCodeNumberInfo, and because createDialog may return null, the show is
     * a safe call.
     */
    private fun onRenameClicked(view: View) {
        if (!adapter.isAllowed) {
            return
        }
        val vo = adapter.virtualPhone
        if (vo == null) {
            return
        }
        val builder = VirtualPhoneDialogBuilder(
            activity,
            vo,
            vo.appName,
            VirtualPhoneDialogBuilder.DialogType.Verification,
            object : ItemCallback<VirtualPhone> {
                override fun onItemSelected(it: VirtualPhone) {
                    presenter?.updateCodeNumberInfo(it)
                }
            },
            null
        )
        val dialog = builder.createDialog()
        currentDialog = dialog
        dialog?.show()
    }

    /**
     * Called from the search result callback while in edit mode, so a refiltered list starts with
     * the buttons disabled until bindPhone enables them again.
     */
    fun disableActionButtons() {
        adapter.refresh()
        binding.unsubscribeButton.solid = ResourceUtils.getColor(R.color.colorId28)
        binding.unsubscribeButton.isEnabled = false
        binding.editButton.solid = ResourceUtils.getColor(R.color.colorId28)
        binding.editButton.isEnabled = false
    }

    /**
     * Selecting a phone pops a RentPopupWindow titled "(+telCode)phone", e.g. "(+44)7700900",
     * showing monthRent and codeRate. Confirming subscribes with the app and the telCode+phone
     * key, then closes the popup.
     */
    override fun bindListeners() {
        adapter.setOnPhoneSelectListener(object : VirtualPhoneAdapter.OnPhoneSelectListener {
            override fun onPhoneSelected(vo: VirtualPhone?) {
                vo ?: return
                n_2.t("ManagerVirtualNumberPingMeStrategy $vo")
                val appName = "(+" + vo.telCode + ")" + vo.phone
                RentPopupWindow.show(
                    activity,
                    appName,
                    vo.monthRent,
                    vo.codeRate,
                    object : RentPopupWindow.PopupActionListener {
                        override fun onAction(popupWindow: PopupWindow) {
                            presenter?.subscribeVerificationCode(vo.app, vo.telCode + vo.phone)
                            popupWindow.dismiss()
                            n_2.t("ManagerVirtualNumberPingMeStrategy onConfirm")
                        }
                    }
                )
            }
        })
        titleBar.backButton.setOnClickListener {
            onBackClicked(it)
        }
        titleBar.rightText.setOnClickListener {
            onToolbarRightClicked(it)
        }
        binding.unsubscribeButton.setOnClickListener {
            onDeleteClicked(it)
        }
        binding.editButton.setOnClickListener {
            onRenameClicked(it)
        }
    }

    /**
     * Runs for the phone picked in edit mode and enables both buttons. A subStatus of 0 gives the
     * unsubscribe button the b1 label and hides rename, while any other value shows rename and
     * keeps the O8 label.
     */
    override fun bindPhone(vo: VirtualPhone) {
        n_2.w(vo)
        binding.unsubscribeButton.text = ResourceUtils.getString(R.string.O8)
        if (vo.subStatus == 0) {
            binding.unsubscribeButton.text = ResourceUtils.getString(R.string.b1)
            binding.editButton.visibility = View.GONE
        } else {
            binding.editButton.visibility = View.VISIBLE
        }
        val text = ResourceUtils.getString(R.string.Yb)
        binding.editButton.text = text
        binding.unsubscribeButton.solid = ResourceUtils.getColor(R.color.colorId24)
        binding.unsubscribeButton.setEnabled(true)
        binding.editButton.solid = ResourceUtils.getColor(R.color.colorId44)
        binding.editButton.setEnabled(true)
    }

    /**
     * Always reloads numbers for the current tag. When showDialog is true, it also shows a notice
     * whose single button runs onNoticeConfirmed.
     */
    override fun onStateChanged(showDialog: Boolean) {
        presenter?.loadCodeNumbers(selectedTag)
        if (showDialog) {
            AlertDialogBuilder(activity).setIcon(R.mipmap.i4).setTitle(R.string.i8).setNegativeButton(R.string.Cc, { di, i ->
                onNoticeConfirmed(di, i)
            }).create().show()
        }
    }

    /**
     * Clearing the adapter selection here drops whatever phone the action buttons were about to
     * use.
     */
    override fun showToast() {
        ToastUtils2.showToast(activity, R.string.z0, R.color.colorId44, R.color.colorId54)
        adapter.refresh()
    }

    /**
     * Rebuilds the tag row from scratch. An empty app list leaves the row empty and returns before
     * updateViews, so no number load starts from here.
     */
    override fun onGetAppListByAccountSuccess(result: AppListVO) {
        n_2.w(result)
        binding.appListLayout.removeAllViews()
        if (result.appList.isEmpty()) {
            return
        }
        // dimenId37 is the base unit for the tags: at 10px, each tag gets margins of 30 left and
        // 10 right, horizontal padding of 20 and vertical padding of 5 (integer division).
        val widthDp = ResourceUtils.getDimen(R.dimen.dimenId37)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(widthDp * 3, 0, widthDp, 0)

        for (app in result.appList) {
            val textView = TextView(activity)
            textView.setPadding(widthDp * 2, widthDp / 2, widthDp * 2, widthDp / 2)
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.dimenId27).toFloat())
            textView.text = app.name
            // The app id stored here is what updateViews compares with selectedTag and what
            // onAppTagClicked copies into it.
            textView.tag = app.app
            textView.setOnClickListener { onAppTagClicked(it) }
            binding.appListLayout.addView(textView, layoutParams)
        }

        // Applies the highlight and starts the first number load for selectedTag.
        updateViews()
    }

    /**
     * The toolbar right text, the entry to edit mode, shows only when virtualPhones is non-empty.
     * The search source is tempVirtualPhones.
     */
    override fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO) {
        val empty = result.virtualPhones.isEmpty()
        if (empty) {
            titleBar.rightText.visibility = View.GONE
        } else {
            titleBar.rightText.visibility = View.VISIBLE
        }
        val list = result.tempVirtualPhones
        searchList = SearchHandler(
            "",
            binding.searchBar,
            list,
            object : SearchHandler.SearchMatcher<VirtualPhone> {
                // Matches on the number, the number with its country code, or the name ignoring case
                override fun matchPhone(vo: VirtualPhone, searchText: String): VirtualPhone? {
                    // Empty search text matches every phone. Otherwise the combined form also
                    // matches, e.g. "4477" hits telCode "44" with phone "7700900".
                    if (!TextUtils.isEmpty(searchText)) {
                        if (!vo.phone.contains(searchText) &&
                            !(vo.telCode + vo.phone).contains(searchText)
                        ) {
                            val lowerCase1 = vo.numberName.lowercase()
                            val lowerCase2 = searchText.lowercase()
                            if (!lowerCase1.contains(lowerCase2)) {
                                return null
                            }
                        }
                    }
                    return vo
                }
            }
        ) { list ->
            n_2.w(list)
            // Replaces the contents of virtualPhones in place with the filtered list, so the
            // adapter receives the filtered view while tempVirtualPhones keeps the full set.
            result.virtualPhones.clear()
            result.virtualPhones.addAll(list)
            if (adapter.isAllowed) {
                disableActionButtons()
            }
            adapter.setData(result)
            // The adapter is attached only on the first callback, so the RecyclerView stays empty
            // until filtering has delivered a result.
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.adapter = adapter
            }
        }
        searchList?.start()
    }

    override fun createBinding(layoutInflater: LayoutInflater): VirtualNumberBinding {
        return VirtualNumberBinding.inflate(layoutInflater)
    }

    /**
     * Stores the binding and title bar that every other method uses. It also hides the right text
     * until numbers load and the bottom bar until edit mode is entered, and sets the search box to
     * plain text with a Done action.
     */
    override fun initViews(viewBinding: VirtualNumberBinding) {
        binding = viewBinding
        titleBar = viewBinding.toolbarMainTitleBar
        titleBar.titleText.setBackgroundColor(ResourceUtils.getColor(R.color.colorId30))
        titleBar.titleText.setText(ResourceUtils.getString(R.string.J3))
        titleBar.titleText.visibility = View.VISIBLE
        titleBar.backButton.setText(ResourceUtils.getString(R.string.oc))
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        titleBar.rightText.visibility = View.GONE
        titleBar.rightText.setText(ResourceUtils.getString(R.string.fb))
        // Starts with the b1 label; updateViews and bindPhone later switch it to O8 or keep b1,
        // depending on the phone.
        binding.unsubscribeButton.text = ResourceUtils.getString(R.string.b1)
        binding.bottomLayout.visibility = View.GONE
        binding.searchBar.searchEdit.background = ResourceUtils.getDrawable(R.drawable.drawableId48)
        binding.searchBar.searchEdit.setInputType(InputType.TYPE_CLASS_TEXT)
        binding.searchBar.searchEdit.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.searchBar.searchEdit.hint = ResourceUtils.getString(R.string.R6)
    }
}
