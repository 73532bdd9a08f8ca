/*
 * Runs a screen that lists the user's virtual phone numbers, with a delayed search filter, an edit
 * mode for selecting one number to delete or inspect, and a flow for creating a number or picking
 * a plan. The presenter supplies data through showPhoneList, handleAreaCode and isRegister, and
 * this class renders it into the binding and adapter. Search works on a full copy held in
 * allPhones and writes the matches back into phoneListVO.virtualPhones in place. handleAreaCode
 * may launch another screen and record a pendingAction step, which isRegister finishes after
 * onResume.
 */
package tel.pingme.multiple.pingme.activity

import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.n_2
import app.ui.view.NumberView
import app.binding.TitleBarBinding
import app.binding.VirtualPhoneSelectBinding
import delegate.ViewDelegate
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserDataManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ManageNumberPresenter
import tel.pingme.ui.activity.ChoosePlanActivityWePhoneChange
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.TMOWebViewActivity
import tel.pingme.ui.activity.UpdateYourProfileActivity
import tel.pingme.ui.adapter.VirtualPhoneAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastHelper
import tel.pingme.utils.UserUtils
import tel.pingme.widget.BaseDialog
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.OnItemSelectedListener
import tel.pingme.widget.RegisterTipDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.GuideDialogBuilder
import tel.pingme.widget.customDialogBuilder.VirtualPhoneDialogBuilder
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

/**
 * bindView must run before bindListeners or any list refresh, because both lateinit bindings are
 * assigned there and reading them earlier throws UninitializedPropertyAccessException.
 */
class VirtualPhoneSelectView(
    private val activity: BaseActivity,
    private val presenter: ManageNumberPresenter<NumberView>?,
    mAdapter: VirtualPhoneAdapter
) :
    ViewDelegate<VirtualPhoneSelectBinding> {
    private val adapter: VirtualPhoneAdapter
    /**
     * Set to telCode + phone of the selected number, for example "1" + "5550100" gives "15550100".
     * This string is the lookup key for both hiddenPhoneKeys and planMap.
     */
    private var selectedPhoneKey = ""
    /**
     * Stays null until the detail dialog is first opened and is never reset, so
     * onUpdateNumberInfoSuccess reacts only after that point.
     */
    private var phoneDialog: BaseDialog? = null
    /**
     * Unfiltered copy of the last loaded list. Every search filters from this copy, so narrowing
     * and then widening the query brings hidden entries back.
     */
    private val allPhones: MutableList<VirtualPhone> = ArrayList()
    /**
     * Defaults to the first loaded phone and is replaced on every selection. handleAreaCode and
     * isRegister pass it to ChoosePlanActivityChange.
     */
    private var selectedPhone: VirtualPhone? = null
    /**
     * Its virtualPhones list is overwritten in place with the filtered matches, so it never holds
     * more than the current search result.
     */
    private var phoneListVO: VirtualPhoneListVO? = null
    /**
     * True when the create button started the area-code check and false when the detail dialog
     * did. handleAreaCode reads it to choose between creating a number and choosing a plan.
     */
    private var createNumberPending = false

    // Step to finish in isRegister after returning from a launched screen; -1 means none
    private var pendingAction = -1
    /**
     * Starts at -2 and is overwritten by every handleAreaCode call. Pending step 1 reads it, and
     * the value 1 there suppresses the profile screen.
     */
    private var profileStatus = -2

    private val handler: Handler = Handler()
    /**
     * Written by the text watcher and read by both filters and by refreshList.
     */
    var searchQuery = ""
    /**
     * Limits the guide dialog to one showing per instance of this view.
     */
    private var hasShownDialog: Boolean = false
    /**
     * A phone matches when telCode + phone contains the query exactly, or when numberName contains
     * it ignoring case. An empty query matches every phone. For example, "555" matches telCode "1"
     * with phone "5550100". Nothing happens until a list has arrived, because phoneListVO is still
     * null.
     */
    private val searchRunnable = Runnable {
        val filteredPhones = allPhones.filter {
            (it.telCode + it.phone).contains(searchQuery) ||
                    it.numberName.lowercase().contains(
                        searchQuery.lowercase()
                    )
        }
        if (phoneListVO != null) {
            phoneListVO?.virtualPhones?.clear()
            phoneListVO?.virtualPhones?.addAll(filteredPhones)
            refreshList()
        }
    }

    private lateinit var toolbarBinding: TitleBarBinding
    init {
        this.adapter = mAdapter
    }

    /**
     * The flag passed to setData is !isEditMode() only when myOwnPhone contains the query, and an
     * empty query always does. Any other query forces the flag to false. The adapter is attached
     * to the RecyclerView once, on the first refresh.
     */
    private fun refreshList() {
        if (phoneListVO != null) {
            updateButtonStates()
            if (phoneListVO!!.myOwnPhone.contains(searchQuery)) {
                adapter.setData(phoneListVO!!, !adapter.isAllowed)
            } else {
                adapter.setData(phoneListVO!!, false)
            }
        }
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.setAdapter(adapter)
        }
    }

    /**
     * Runs on every list refresh. It dismisses the loading dialog, drops the selection, and
     * returns both action buttons to the disabled Q look, so the buttons never stay active for a
     * row that is gone.
     */
    private fun updateButtonStates() {
        LoadingDialog.dismissDialog(activity)
        adapter.refresh()
        binding.deleteButton.isClickable = false
        binding.detailButton.isClickable = false
        binding.deleteButton
            .setSolid(ResourceUtils.getColor(R.color.Q))
        binding.detailButton
            .setSolid(ResourceUtils.getColor(R.color.Q))
    }

    private lateinit var binding: VirtualPhoneSelectBinding

    override fun inflate2(layoutInflater: LayoutInflater): VirtualPhoneSelectBinding {
        return VirtualPhoneSelectBinding.inflate(layoutInflater)
    }

    /**
     * Configures the toolbar, the RecyclerView and the search field. The clear button empties the
     * field, which in turn triggers the watcher and re-runs the filter with an empty query.
     */
    override fun bindView(binding: VirtualPhoneSelectBinding) {
        this.binding = binding
        toolbarBinding = binding.toolbarMainTitleBar
        toolbarBinding.titleText.setBackgroundColor(ResourceUtils.getColor(R.color.d))
        toolbarBinding.titleText
            .setText(ResourceUtils.getText(R.string.J3))
        toolbarBinding.titleText.visibility = View.VISIBLE
        toolbarBinding.backButton
            .setText(ResourceUtils.getText(R.string.oc))
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager =
            WrapContentLinearLayoutManager(activity)
        toolbarBinding.rightText
            .setText(ResourceUtils.getText(R.string.fb))
        toolbarBinding.rightText.visibility = View.VISIBLE
        binding.createButton.text = ResourceUtils.getText(R.string.S0)
        binding.searchBar.searchEdit.background = ResourceUtils.getDrawable(R.drawable.y)
        binding.searchBar.searchEdit.inputType = InputType.TYPE_CLASS_TEXT
        binding.searchBar.searchEdit.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.searchBar.searchEdit.hint = ResourceUtils.getText(R.string.R6)
        binding.searchBar.clearButton.setOnClickListener { v -> binding.searchBar.searchEdit.setText("") }
    }

    override fun bindListeners() {
        toolbarBinding.backButton
            .setOnClickListener { v -> activity.onBackPressed() }
        // Debounces the search. onTextChanged removes any queued filter, and afterTextChanged
        // queues a new one 100 ms later. Typing "1" and then "2" within 100 ms therefore runs the
        // filter once, with "12".
        binding.searchBar.searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                searchQuery = editable.toString()
                binding.searchBar.clearButton.visibility =
                    if (TextUtils.isEmpty(searchQuery)) View.INVISIBLE else View.VISIBLE
                handler.postDelayed(searchRunnable, 100)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                handler.removeCallbacks(searchRunnable) // 移除延迟的处理逻辑
            }
        })
        // Initial state outside edit mode: only the create button is visible, and delete and
        // detail are disabled.
        binding.createButton.visibility = View.VISIBLE
        binding.editLayout.visibility = View.GONE
        binding.deleteButton.isClickable = false
        binding.detailButton.isClickable = false

        binding.deleteButton
            .setSolid(ResourceUtils.getColor(R.color.Q))
        binding.detailButton
            .setSolid(ResourceUtils.getColor(R.color.Q))

        // Toggles edit mode. Leaving edit mode restores the normal layout and reloads the phones
        // from the presenter. Entering it re-runs the filter at once, so refreshList sends the
        // edit-mode-dependent flag to the adapter.
        toolbarBinding.rightText
            .setOnClickListener { v ->
                if (adapter.isAllowed) {
                    toolbarBinding.rightText
                        .setText(ResourceUtils.getText(R.string.fb))
                    adapter.setShowing(false)
                    adapter.reset()
                    binding.createButton.visibility = View.VISIBLE
                    binding.editLayout.visibility = View.GONE
                    binding.deleteButton.isClickable = false
                    binding.detailButton.isClickable = false
                    binding.deleteButton
                        .setSolid(ResourceUtils.getColor(R.color.Q))
                    binding.detailButton
                        .setSolid(ResourceUtils.getColor(R.color.Q))
                    presenter?.loadVirtualPhones(true)
                } else {
                    toolbarBinding.rightText
                        .setText(ResourceUtils.getText(R.string.q1))
                    adapter.setShowing(true)
                    adapter.refresh()
                    binding.createButton.visibility = View.GONE
                    binding.editLayout.visibility = View.VISIBLE
                    searchRunnable.run()
                }
            }
        // In edit mode this button acts on the selected phone and does nothing when no phone is
        // selected. Outside edit mode it marks a create request and asks the presenter for the
        // area-code check, whose answer arrives in handleAreaCode.
        binding.createButton
            .setOnClickListener { v ->
                if (adapter.isAllowed) {
                    val dataBean = adapter.virtualPhone
                    if (dataBean == null) {
                        return@setOnClickListener
                    }

                    // The lambda attached with the N8 button deletes the number. It then clicks
                    // rightText to leave edit mode, which also reloads the list.
                    MessageDialogBuilder(activity)
                        .setMessage(R.string.P8)
                        .setConfirmButton(R.string.L0)
                        .setCancelButton(R.string.N8, { dialog, _ ->
                            presenter?.unSubVirtualPhone(
                                dataBean.telCode,
                                dataBean.phone
                            )
                            toolbarBinding.rightText
                                .performClick()
                            dialog.dismiss()
                        }, true)
                        .create()
                        .show()
                } else {
                    createNumberPending = true
                    presenter?.loadAreaCodes()
                }
            }
    }

    /**
     * Called when a number is selected. It enables and recolors the delete and detail buttons and
     * records the key that both button handlers use.
     */
    override fun showPhoneDetail(vo: VirtualPhone) {
        selectedPhone = vo
        binding.deleteButton.isClickable = true
        binding.detailButton.isClickable = true
        binding.deleteButton
            .setSolid(ResourceUtils.getColor(R.color.V))
        binding.detailButton
            .setSolid(ResourceUtils.getColor(R.color.I))
        selectedPhoneKey = vo.telCode + vo.phone
        // Numbers whose key is in hiddenPhoneKeys open the banner page instead of being deleted.
        // Other numbers are deleted after confirmation, and edit mode is reset in place, as with
        // rightText but without reloading.
        binding.deleteButton
            .setOnClickListener { v
                ->
                if (PingMeApplication.mApp.hostingNumbers.contains(selectedPhoneKey)
                ) {
                    openBannerUrl()
                } else {
                    MessageDialogBuilder(activity)
                        .setMessage(R.string.P8)
                        .setConfirmButton(R.string.L0)
                        .setCancelButton(
                            R.string.N8,
                            { dialog, _ ->
                                presenter?.unSubVirtualPhone(
                                    vo.telCode,
                                    vo.phone
                                )
                                toolbarBinding.rightText
                                    .setText(ResourceUtils.getText(R.string.fb))
                                adapter.setShowing(false)
                                adapter.reset()
                                binding.createButton.visibility = View.VISIBLE
                                binding.editLayout.visibility = View.GONE
                                binding.deleteButton
                                    .isClickable = false
                                binding.detailButton
                                    .isClickable = false
                                binding.deleteButton
                                    .setSolid(ResourceUtils.getColor(R.color.Q))
                                binding.detailButton
                                    .setSolid(ResourceUtils.getColor(R.color.Q))
                                dialog.dismiss()
                            },
                            true
                        )
                        .create()
                        .show()
                }
            }

        // The dialog takes two listeners. The first sends edited details to the presenter, and a
        // success comes back through onUpdateNumberInfoSuccess. The second leads to the banner
        // page for hidden keys, and otherwise clears createNumberPending so that handleAreaCode
        // ends in plan selection for selectedPhone.
        binding.detailButton
            .setOnClickListener {
                selectedPhone?.let {
                    phoneDialog   = VirtualPhoneDialogBuilder(
                        activity,
                        it, "", VirtualPhoneDialogBuilder.DialogType.Virtual,
                        object : OnItemSelectedListener<VirtualPhone> {
                            override fun onItemSelected(item: VirtualPhone) {
                                presenter?.updateNumberInfo(item)
                            }
                        }, object : OnItemSelectedListener<VirtualPhone> {
                            override fun onItemSelected(item: VirtualPhone) {
                                if (PingMeApplication.mApp.hostingNumbers.contains(selectedPhoneKey)
                                ) {
                                    openBannerUrl()
                                } else {
                                    createNumberPending = false
                                    presenter?.loadAreaCodes()
                                }
                            }
                        }
                    ).createDialog()

                    phoneDialog?.show()


                }
            }
    }

    /**
     * Keeps the full list in allPhones, then reapplies the current query to the same predicate as
     * searchRunnable, so a reload keeps an active search in place.
     */
    override fun showPhoneList(listVO: VirtualPhoneListVO) {
        phoneListVO = listVO
        allPhones.clear()
        allPhones.addAll(listVO.virtualPhones)
        if (allPhones.size > 0) {
            selectedPhone = allPhones[0]
        }
        val filteredAssignedPhones = listVO.virtualPhones.filter { phone ->
            val matchesSearchQuery =
                (phone.telCode + phone.phone).contains(searchQuery) ||
                        phone.numberName.lowercase()
                            .contains(searchQuery.lowercase())

            matchesSearchQuery
        }
        phoneListVO!!.virtualPhones.clear()
        phoneListVO!!.virtualPhones.addAll(filteredAssignedPhones)
        refreshList()

    }

    /**
     * Always clears management_guide. The guide dialog appears only when isManagerGuidePingMe2 is
     * set, and that flag is cleared as the dialog is shown.
     */
    override fun onRegisterState(regsiterAndGet: Boolean) {
        UserDataManager.management_guide = false
        if (!hasShownDialog) {
            if (UserDataManager.isManagerGuidePingMe2) {
                hasShownDialog = true
                UserDataManager.isManagerGuidePingMe2=false
                GuideDialogBuilder(activity, VirtualPhoneDialogBuilder.DialogType.Virtual).createDialog().show()
            }
        }
    }

    /**
     * The loading dialog is dismissed on both success and error. A web page opens only when
     * planMap has the selected key and the returned url is not empty. The plan id is appended to
     * the url, so url U with plan P becomes "U&planId=P".
     */
    fun openBannerUrl() {
        LoadingDialog.show2(activity)
        activity.subscribeSimple(
            "getNumberBannerRedirectUrl",
            PingMeApplication.mApp.domain
                .fetchNumberBannerRedirectUrl(),
            { tmoBannerUrlVO ->
                LoadingDialog.dismissDialog(activity)
                if (PingMeApplication.mApp.hostingPlanIdMap
                        .containsKey(selectedPhoneKey)
                ) {
                    Logger.log("onSelect $selectedPhoneKey")
                    val planUid = PingMeApplication.mApp.hostingPlanIdMap[selectedPhoneKey]
                    if (tmoBannerUrlVO.url.isNotEmpty()) {
                        TMOWebViewActivity.start(
                            activity, tmoBannerUrlVO.url + "&planId=" + planUid!!,
                            "",
                            "",
                            false, true
                        )
                    }
                }
            },
            { _ -> LoadingDialog.dismissDialog(activity) })
    }

    /**
     * Setup is required when needSetPhone is true or profileStatus is neither -1 nor 2. Otherwise
     * the flow goes straight on to create a number or choose a plan. For example, needSetPhone
     * true with status 2 reaches the last branch and opens registration with step 2. needSetPhone
     * false with status 2 skips setup entirely.
     */
    override fun handleAreaCode(vo: AreaCodeTreeVO) {
        n_2.w(vo)

        profileStatus = vo.profileStatus
        if (vo.needSetPhone || (vo.profileStatus != -1 && vo.profileStatus != 2)) {
            // This branch takes every needSetPhone case except status 2. The status 0, 1 and 100
            // branches below are therefore reached only when needSetPhone is false.
            if (vo.needSetPhone && vo.profileStatus != 2) {
                val message =
                    String.format(
                        ResourceUtils.getText(R.string.Q5),
                        ResourceUtils.getText(R.string.za)
                    )
                AlertDialogBuilder(activity)
                    .setIcon(
                        UserUtils.getWarningIcon()
                    )
                    .setTitle(ResourceUtils.getString(R.string.Z8))
                    .setMessage(message)
                    .setNegativeButton(R.string.k3) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(R.string.U8) { dialog, _ ->
                        dialog.dismiss()
                        pendingAction = 1
                        RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 10)
                    }.create().show()
            } else if (vo.profileStatus == 0) {
                val message =
                    String.format(
                        ResourceUtils.getText(R.string.Q5),
                        ResourceUtils.getText(R.string.za)
                    )
                AlertDialogBuilder(activity)
                    .setIcon(
                        UserUtils.getWarningIcon()
                    )
                    .setTitle(ResourceUtils.getString(R.string.Z8))
                    .setMessage(message)
                    .setNegativeButton(R.string.k3) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(R.string.U8) { dialog, _ ->
                        dialog.dismiss()
                        pendingAction = 3
                        UpdateYourProfileActivity.start(activity)
                    }.create().show()
            } else if (vo.profileStatus == 1) {
                AlertDialogBuilder(activity)
                    .setIcon(
                        UserUtils.getInfoIcon()
                    )
                    .setTitle(ResourceUtils.getString(R.string.da))
                    .setMessage(ResourceUtils.getString(R.string.ia))
                    .setPositiveButton(R.string.mb) { dialog, _ ->
                        dialog.dismiss()
                        pendingAction = 3
                    }.create().show()
            } else if (vo.profileStatus == 100) {
                AlertDialogBuilder(activity)
                    .setIcon(
                        UserUtils.getInfoIcon()
                    )
                    .setTitle(ResourceUtils.getString(R.string.fa))
                    .setMessage(ResourceUtils.getString(R.string.ha))
                    .setNegativeButton(R.string.k3) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(R.string.U8) { dialog, _ ->
                        dialog.dismiss()
                        pendingAction = 3
                        UpdateYourProfileActivity.start(activity)
                    }.create().show()
            } else {
                if (vo.needSetPhone) {
                    pendingAction = 2
                    RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 10)
                } else {
                    pendingAction = 4
                    CreateNewNumberActivity.start(
                        activity,
                        ResourceUtils.getString(R.string.oc)
                    )
                }
            }
        } else {
            if (createNumberPending) {
                CreateNewNumberActivity.start(
                    activity,
                    ResourceUtils.getString(R.string.oc)
                )
            } else {
                ChoosePlanActivityWePhoneChange.start(activity, selectedPhone!!)
            }
        }
    }

    /**
     * Reloads the phones when registered, passing whether the adapter is empty. When not
     * registered, it clears the list and shows the register tip. It then finishes the pending
     * step, and every step except -1 resets the step to -1, so each runs once per return.
     */
    override fun isRegister(isRegister: Boolean) {
        if (isRegister) {
            presenter?.loadVirtualPhones(adapter.isEmpty)
        } else {
            adapter.clearData()
            RegisterTipDialog(
                activity,
                ResourceUtils.getText(R.string.oc)
            ).show()
        }
        n_2.t(pendingAction)
        when (pendingAction) {
            // After registration, the profile screen opens unless the user is verified or the last
            // profileStatus was 1.
            1 -> {
                updateButtonStates()
                if (PingMeApplication.mApp.userSessionManager.isRegistered()
                    || profileStatus == 1
                ) {
                } else {
                    UpdateYourProfileActivity.start(activity)
                }
                pendingAction = -1
            }

            // An unverified user in edit mode goes to plan selection, and an unverified user
            // outside edit mode goes to number creation. A verified user gets no further screen.
            2 -> {
                if (!PingMeApplication.mApp.userSessionManager.isRegistered() && adapter.isAllowed
                ) {
                    ChoosePlanActivityWePhoneChange.start(activity, selectedPhone!!)
                } else if (PingMeApplication.mApp.userSessionManager.isRegistered()
                ) {
                } else {
                    CreateNewNumberActivity.start(
                        activity,
                        ResourceUtils.getString(R.string.oc)
                    )
                }
                pendingAction = -1
            }

            3 -> pendingAction = -1
            4 -> pendingAction = -1
            -1 -> updateButtonStates()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Skipped in edit mode, because isRegister would reload the list and clear the current
     * selection.
     */
    override fun onResume() {
        n_2.t(pendingAction)
        if (!adapter.isAllowed) {
            isRegister(UserUtils.isRegistered())
        }
    }

    /**
     * The toast and the adapter refresh happen only after the detail dialog has been created at
     * least once.
     */
    override fun onUpdateNumberInfoSuccess() {
        if (phoneDialog!=null) {
            ToastHelper.show(activity, R.string.z0, R.color.r, R.color.b0)
            adapter.refresh()
        }

    }

}
