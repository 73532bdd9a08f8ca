/*
 * Shows a contacts screen with two tabs: local phone contacts grouped by account, and cloud
 * contacts. The fragment handles the views while CloudContactPresenter3 loads and searches data
 * and reports back through the ContactSearchView callbacks. mResult holds the account-grouped
 * local contacts, and the search box and account popup both filter from it. The canGetCloudContact
 * flag lets only one network fetch of cloud contacts run until the presenter reopens it through
 * setGetCloudContact. EventBus events for contact, cloud, registration and config changes trigger
 * reloads. The setters must be called before createPresenter and initView read the flags they set.
 */
package tel.pingme.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.RectF
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import app.ui.view.ContactSearchView
import app.binding.PersonalBinding
import app.binding.TitleBarBinding
import dialog.ConfirmDialogHelper
import event.CloudChangeEvent
import event.ContactChangeEvent
import event.HandShakingConfigEvent
import event.RegisterEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionRequester
import locale.LocaleChecker
import app.picker.AccountItemPresenter
import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.greendao.entry.CloudContact
import app.model.ContactVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CloudContactPresenter3
import tel.pingme.service.ContactSyncService
import tel.pingme.ui.activity.AddContactActivity
import tel.pingme.ui.activity.EditContactActivity
import tel.pingme.ui.activity.UploadCloudActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.ui.adapter.CloudContactAdapter
import tel.pingme.ui.adapter.ContactListAdapter
import tel.pingme.ui.adapter.KeyListAdapter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.AppStrings
import tel.pingme.utils.ContactNameMapper
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.TextViewFactory
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.AccountSelectListener
import tel.pingme.widget.BarIndexView
import tel.pingme.widget.GuideView
import tel.pingme.widget.ItemChangeListener
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.SectionHeaderDecoration
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

/**
 * 通讯录
 */
@SuppressLint("DefaultLocale")
class PersonalFragment : BaseMvpFragment<CloudContactPresenter3, PersonalBinding>(), ContactSearchView {

    /**
     * Assigned from mBinding in initView. Because it is lateinit, any use before initView runs
     * throws.
     */
    private lateinit var mToolbarMainTitleBar: TitleBarBinding//标题栏
    /**
     * Passed to both adapters only once, in initLocalAndCloudRecyclerView, so setOnCallNewPhone
     * has to be called before the lists are built.
     */
    private var mOnCallNewPhone: AccountSelectListener? = null//拨打电话监听器
    private lateinit var mAdapter: ContactListAdapter//本地通讯录适配器
    private lateinit var mCloudAdapter: CloudContactAdapter//云通讯录适配器
    private lateinit var mLocalLManager: WrapContentLinearLayoutManager//本地通讯录的布局管理器
    private lateinit var mCloudLManager: WrapContentLinearLayoutManager//云通讯录的布局管理器
    /**
     * Read when the fragment is constructed. It is inserted into the underlined privacy-policy
     * link text.
     */
    private val appName: String = AppStrings.getSecondaryText()
    private lateinit var guideView: GuideView//通讯录引导视图
    /**
     * The account popup from the most recent selector tap. Each tap creates a new one, and picking
     * an account dismisses it.
     */
    var mPopupWindow: PopupWindow? = null
    /**
     * Local contacts keyed by stored account name. The "all_contact_list" entry holds every
     * contact. onGetContactSuccess(map) replaces the whole map. While it is empty, selector taps
     * do nothing and every search runs over an empty list.
     */
    var mResult = LinkedHashMap<String, MutableList<ContactVO>>()

    /**
     * 是否显示返回按钮
     */
    private var isShowBackButton: Boolean = false

    /**
     * 是否显示导入按钮
     */
    private var isShowImportButton: Boolean = false
    /**
     * String resource ids stay zero until initView assigns them. The buttons that pass them to
     * dialogs only work after that.
     */
    private var upLoadCloudAddressBookPrompt: Int = 0//从手机导入联系人提示语
    private var addCloudAddressBookPrompt: Int = 0//添加好友提示语

    /**
     * 只显示我的好友的标识
     * true:只显示我的好友
     * false:不只显示我的好友
     */
    private var mOnlyFriend = false

    /**
     * Inflates the view binding that every mBinding access in this class uses.
     */
    override fun getLayoutBinding(layoutInflater: LayoutInflater): PersonalBinding = PersonalBinding.inflate(layoutInflater)

    /**
     * Loads contacts only when the handshake config enables phone contacts and the user has agreed
     * to upload. Otherwise the local list stays empty until a ContactChangeEvent or a tab switch
     * fills it.
     */
    override fun onInit() {
        super.onInit()
        val enablePhoneContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts

        LogUtils.t(enablePhoneContacts, UserSettingsManager.instance.isUserAgreeUploadContact())
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts && UserSettingsManager.instance.isUserAgreeUploadContact()) {
            mPresenter?.loadAllContacts()//加载所有联系人
        }
    }

    //根据配置显示或隐藏云通讯录入口
    private fun enableContacts() {
        // INVISIBLE rather than GONE keeps the cloud tab's space in the layout. The method runs
        // again on every HandShakingConfigEvent.
        val enableContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts
        LogUtils.t("enableContacts $enableContacts")
        if (enableContacts) {
            mBinding.cloudTab.visibility = View.VISIBLE
        } else {
            mBinding.cloudTab.visibility = View.INVISIBLE
        }
    }

    //显示上传本地通讯录的授权提示
    private fun enableFirstUpLoadContacts() {
        // The permission banner is shown only until the upload-agreement flag is set.
        if (UserSettingsManager.instance.isUserAgreeUploadContact())
        //已同意上传手机通讯录
        {
            mBinding.uploadPermissionLayout.visibility = View.GONE//不显示本地通讯录授权
        } else {
            mBinding.uploadPermissionLayout.visibility = View.VISIBLE//显示本地通讯录授权
        }
        mBinding.grantUploadButton.setOnClickListener {
            // When READ_CONTACTS is not yet granted, a confirm dialog runs startContactSyncService
            // on confirmation. The upload-agreement flag is set only in the branch where the
            // permission is already held.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ConfirmDialogHelper.showConfirm(mActivity, AppRouter.buildSpannableFromRes(mActivity, R.string.contacts_sync_notice),
                        this::startContactSyncService)//启动通讯录同步服务
            } else//已有通讯录权限
            {
                startContactSyncService()
                UserSettingsManager.instance.setUserAgreeUploadContact(true)
            }
        }
        //隐私政策提示文字
        val spanned = Html.fromHtml(ResourceUtils.getString(R.string.contacts_privacy_prefix) + " <font color=#4D53E0><u>"
                + appName + " " + ResourceUtils.getString(R.string.privacy_policy_link) + "</u></font>")
        // The same spanned text is used for two views, and both views open the privacy page.
        mBinding.privacyText.text = spanned
        mBinding.privacyText.setOnClickListener {
            startPrivacyAct()//跳转到隐私政策
        }
        mBinding.privacyTipText.text = spanned
        mBinding.privacyTipText.setOnClickListener {
            startPrivacyAct()//跳转到隐私政策
        }
    }

    /**
     * 首次添加云联系人前弹出提示
     */
    private fun firstAddCloudContacts(method: () -> Unit, noticeMsg: Int) {
        // Once the add-cloud agreement flag is true, the action runs with no dialog. Only the
        // positive button sets that flag, and the negative button is created with no handler.
        if (UserSettingsManager.instance.isUserAgreeAddCloudContact)//用户已同意
        {
            method()
        } else
        //显示弹窗
        {
            AlertDialogBuilder(mActivity) //显示dialog弹窗
                    .setIcon(ToastUtils2.getIconRes())
                    .setSize(ResourceUtils.getDimen(R.dimen.dialog_icon_size), ResourceUtils.getDimen(R.dimen.dialog_icon_size))
                    .setMessage(AppRouter.buildSpannableFromRes(mActivity, noticeMsg))
                    .setPositiveButton(R.string.add_cloud_confirm) { dialog, _ ->
                        UserSettingsManager.instance.setUserAgreeAddCloudContact(true)//true代表用户已经同意授权,第二次就不会弹出窗口了
                        method()
                        dialog.dismiss()
                    }
                    .setNegativeButton(null)
                    .create()
                    .show()
        }
    }

    /**
     * 首次从手机导入联系人
     */
    private fun firstImportCloudContacts(method: () -> Unit, noticeMsg: Int) {
        // Handles three cases. If the user has not agreed to upload, a confirm dialog runs the
        // action. If READ_CONTACTS is denied, no rationale is due and the stored flag says it was
        // asked before, the user is sent to app settings. In every other case the permission is
        // requested, and the action runs only if it is granted.
        val instance = UserSettingsManager.instance
        if (instance.isUserAgreeUploadContact()) {
            val pm = mActivity.packageManager
            // rec is the system display label of the READ_CONTACTS permission. It is formatted into
            // the settings dialog's title and message.
            val permissionInfo = pm.getPermissionInfo(Manifest.permission.READ_CONTACTS, 0)
            val rec = permissionInfo.loadLabel(pm).toString()
            LogUtils.t(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            LogUtils.t(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS))
            LogUtils.t(instance.isPermissionGranted(Manifest.permission.READ_CONTACTS))
            //权限被拒绝且不再提示时,引导用户去设置
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS) && instance.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                // Both format strings take the app name first and the permission label second.
                val title = String.format(ResourceUtils.getString(R.string.permission_settings_title), ToastUtils2.getAppName(), rec)
                val message = String.format(ResourceUtils.getString(R.string.permission_settings_message), ToastUtils2.getAppName(), rec)
                AlertDialogBuilder(mActivity)
                        .setTitle(title)
                        .setMessageText(message)
                        .setIcon(ToastUtils2.getIconRes())
                        .setMarginTop(R.dimen.dialog_title_margin_top)
                        .setSize(ResourceUtils.getDimen(R.dimen.dialog_icon_size), ResourceUtils.getDimen(R.dimen.dialog_icon_size))
                        .setPositiveButton(R.string.go_to_settings) { dialog, _ ->
                            dialog.dismiss()
                            // The action is not run on this path, so the user has to come back
                            // from settings and tap again.
                            ToastUtils2.openAppSettings(mActivity)
                        }
                        .setNegativeButton { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
            } else {
                //请求通讯录权限
                PermissionRequester.with(mActivity)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .request { allGranted: Boolean, _, _ ->
                            if (allGranted) {
                                method()
                            }
                        }
            }
        } else
        //显示弹窗
        {
            // Without upload agreement, confirming this dialog runs the action directly.
            ConfirmDialogHelper.showConfirm(mActivity, AppRouter.buildSpannableFromRes(mActivity, noticeMsg), method)
        }
    }

    //初始化本地和云联系人的按钮
    private fun initAddOrImportCloud() {
        //点击了添加好友
        mBinding.addContactButton.setOnClickListener {
            // performClick on the close button hides the menu right after the flow starts.
            firstAddCloudContacts(this::addContactActivity, addCloudAddressBookPrompt)
            //收起菜单
            mBinding.closeMenuButton.performClick()
        }
        //点击了从手机导入
        mBinding.importContactsButton.setOnClickListener {
            firstImportCloudContacts(this::uploadCloudActivity, upLoadCloudAddressBookPrompt)
            //收起菜单
            mBinding.closeMenuButton.performClick()
        }
        //展开菜单
        mBinding.openMenuButton.setOnClickListener {
            // The menu layout overlays the lists.
            mBinding.menuLayout.visibility = View.VISIBLE
            // setOnClickListener also makes the layout clickable, so taps on the overlay are
            // consumed instead of reaching the views underneath.
            mBinding.menuLayout.setOnClickListener(null)
            // This changes the alpha of the background drawable itself, which stays in effect for
            // later openings.
            mBinding.menuLayout.background.alpha = 77
        }
        //收起菜单
        mBinding.closeMenuButton.setOnClickListener {
            mBinding.menuLayout.visibility = View.GONE
        }
        //我的好友界面,添加联系人
        mBinding.addFriendButton.setOnClickListener {
            // Unregistered users get the register prompt instead of the add flow.
            if (isRegister) {
                //添加联系人
                firstAddCloudContacts(this::addContactActivity, addCloudAddressBookPrompt)
            } else {
                val registerPromptDialog = RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.register_prompt))
                registerPromptDialog.showDialog()
            }
        }
        //我的好友界面,从本地导入联系人好友
        mBinding.importFriendsButton.setOnClickListener {
            // Registration is checked at click time, so a change in registration status takes
            // effect without rebuilding the listener.
            val isRegister = PingMeApplication.mApp.userSessionManager.isRegistered()
            if (isRegister) {
                //从手机导入联系人
                firstImportCloudContacts(this::uploadCloudActivity, upLoadCloudAddressBookPrompt)

            } else {
                val registerPromptDialog = RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.register_prompt))
                registerPromptDialog.showDialog()
            }
        }
    }

    //初始化通讯录引导图
    private fun initGuideView() {
        //引导文字视图
        val ln = TextViewFactory.createText(mActivity, ResourceUtils.getString(R.string.contacts_guide_tip), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        //第一个联系人条目
        val view = mBinding.localRecycler.getChildAt(0) ?: return
        val carrierCoord = intArrayOf(-1, -1)
        mBinding.accountSelector.getLocationInWindow(carrierCoord)//账号选择栏
        LogUtils.w(carrierCoord)
        val location = intArrayOf(-1, -1)
        view.getLocationInWindow(location)//获取当前RecyclerView的联系人左上角的X和Y坐标
        LogUtils.w(location)
        val outRect = RectF()
        outRect.left = 0f
        outRect.right = view.width.toFloat()
        // The highlight runs from the bottom of the account selector to the top of the first row.
        // For example, a selector at y=200 with height 48 and a first row at y=300 give a
        // highlight with top 248 and bottom 300, spanning the row's width.
        outRect.top = carrierCoord[1] + mBinding.accountSelector.height.toFloat()//在账号选择栏的下面绘制
        outRect.bottom = location[1].toFloat()
        LogUtils.w(outRect)
        val builder = TextViewFactory.buildPopup(context, view, ln)
        builder.setPosition(GuideView.GuidePosition.BOTTOM)
                .setHighlightRect(outRect)
        // The click lambda reads guideView lazily. It only runs after build() has assigned the
        // field.
        guideView = builder.setOnclickListener { guideView.hide() }.build()
        guideView.show()
        // Clears the guide flag once the guide is shown, so the stored setting records that it has
        // appeared.
        UserSettingsManager.instance.setContactGuide(false)
    }

    //检查通讯录的回调
    private fun onCheckAddressBookSuccess() {
        //取当前账号分组的联系人
        val key = ContactNameMapper.toStoredName(mBinding.accountSelector.text.toString())
        // The selector shows a display name, and toStoredName maps it back to the mResult key. An
        // unknown key gives an empty list, so the search finds nothing.
        val list = mResult[key] ?: ArrayList()
        //只搜索我的手机导入的联系人
        mPresenter?.searchContactPersons(mBinding.searchEdit.text.toString().trim(), list)
    }

    /**
     * Refreshes cloud contacts from the network using the stored contact hash and the lowercased
     * search text. The loading indicator is shown even when the gate is closed and no request is
     * sent.
     */
    private fun resetCloudContact() {
        LogUtils.t("resetCloudContact")
        showLoading()
        val key = mBinding.searchEdit.text.toString().toLowerCase().trim()
        val hash10 = PingMeApplication.mApp.cloudContactDaoManager.getNextDate()
        if (canGetCloudContact) {
            // Closes the gate before the request. The presenter reopens it through
            // setGetCloudContact.
            canGetCloudContact = false
            mPresenter?.searchCloudContactFromNet(hash10, key)
        }
    }

    /**
     * Hides the permission banner and shows loading, then starts ContactSyncService. Loading is
     * not hidden in this method.
     */
    fun startContactSyncService() {
        mBinding.uploadPermissionLayout.visibility = View.GONE
        showLoading()
        mActivity.startService(Intent(mActivity, ContactSyncService::class.java))
    }


    /**
     * Opens the privacy URL in the web view with the privacy title and the contacts title as
     * labels.
     */
    private fun startPrivacyAct() {
        WebViewActivity.openWithLoading(mActivity, StringUtils.privacyUrl(), ResourceUtils.getString(R.string.privacy_policy_title), ResourceUtils.getString(R.string.contacts_title), true)
    }

    /**
     * Starts a sync before opening the import screen. That screen is launched with this fragment
     * rather than the activity.
     */
    fun uploadCloudActivity() {
        startContactSyncService()
        //跳转到导入电话本界面
        UploadCloudActivity.start(this@PersonalFragment)
    }

    //跳转到添加联系人界面
    fun addContactActivity() {
        //添加联系人
        AddContactActivity.start(this@PersonalFragment)
    }

    //初始化本地和云联系人的列表
    private fun initLocalAndCloudRecyclerView() {
        // Builds the local list. Row clicks may scroll the list, but calls go through the listener
        // set before this.
        mAdapter = ContactListAdapter(mActivity, false)//本地通讯录适配器
        mAdapter.setCallView(mOnCallNewPhone)
        mLocalLManager = WrapContentLinearLayoutManager(mActivity)//设置联系人的线性布局管理器
        mBinding.localRecycler.layoutManager = mLocalLManager
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size.
        mBinding.localRecycler.setHasFixedSize(true)
        mBinding.localRecycler.adapter = mAdapter
        //对每一项item设置监听器
        mAdapter.setOnItemClickListener(object : ContactListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Tapping the first visible row asks for a smooth scroll to the next position. For
                // example, with rows 5 to 12 visible, tapping row 5 targets row 6.
                val firstVisibleItemPosition: Int = mLocalLManager.findFirstVisibleItemPosition()//第一个可见条目
                //点击的是第一个可见条目时,向下滚动一条
                if (position == firstVisibleItemPosition) {
                    mLocalLManager.smoothScrollToPosition(mBinding.localRecycler, null, firstVisibleItemPosition + 1)
                }
            }
        })
        // The cloud list also receives the delete/edit listener, which routes to the presenter or
        // to the edit screen.
        mCloudAdapter = CloudContactAdapter(mActivity, false)//云通讯录适配器
        mCloudAdapter.setCallHandler(mOnCallNewPhone)
        mCloudAdapter.setOnDeleteAndEditListener(onDeleteAndEditListener)
        mCloudLManager = WrapContentLinearLayoutManager(mActivity)//设置联系人的线性布局管理器
        mBinding.cloudRecycler.layoutManager = mCloudLManager
        mBinding.cloudRecycler.setHasFixedSize(true)
        mBinding.cloudRecycler.adapter = mCloudAdapter
    }

    /**
     * Wires up search, tab switching, the menu buttons, the account popup, section headers and the
     * letter index bars. Each adapter is read inside a lambda, so it only has to exist by the time
     * an event fires.
     */
    override fun initListener() {
        //搜索框监听

        mBinding.searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is treated as an empty search.
                val search = sequence?.toString() ?: ""
                //当前显示本地通讯录
                if (mBinding.localLayout.visibility == View.VISIBLE) {
                    //取当前账号分组的联系人
                    val key = ContactNameMapper.toStoredName(mBinding.accountSelector.text.toString())
                    val list = mResult[key] ?: ArrayList()
                    //根据关键字实时搜索我的手机导入联系人
                    if (TextUtils.isEmpty(search)) {//输入框没有字符串的情况
                        onGetContactSuccess(list)//重新显示我导入的手机联系人
                    } else {
                        mPresenter?.searchContactPersons(search, list)
                    }
                } else//当前显示云通讯录
                {
                    //根据关键字实时搜索我的好友联系人
                    mPresenter?.searchCloudContactFromLocal(search)
                }
            }
        })
        //切换到云通讯录
        mBinding.cloudTab.setOnClickListener {
            // Acts only when the cloud tab is hidden, so repeated taps do not reload. The search
            // box is cleared while the local layout is still visible, so the watcher first resets
            // the local list to the current group.
            if (mBinding.cloudLayout.visibility == View.GONE) {
                mBinding.searchEdit.text.clear()//清空搜索框
                mBinding.cloudLayout.visibility = View.VISIBLE
                mBinding.localLayout.visibility = View.GONE
                mBinding.localTabIndicator.visibility = View.GONE
                mBinding.cloudTabIndicator.visibility = View.VISIBLE
                mBinding.accountSelector.visibility = View.GONE
                // Loads cloud contacts for registered users, or shows the register prompt.
                isRegister(PingMeApplication.mApp.userSessionManager.isRegistered())
            }
        }
        //切换到本地通讯录
        mBinding.localTab.setOnClickListener {
            // As with the cloud tab, clearing happens while the cloud layout is still visible, so
            // the watcher runs an empty cloud search first.
            if (mBinding.localLayout.visibility == View.GONE) {
                mBinding.searchEdit.text.clear()//清空搜索框
                mBinding.localLayout.visibility = View.VISIBLE
                mBinding.cloudLayout.visibility = View.GONE
                mBinding.localTabIndicator.visibility = View.VISIBLE
                mBinding.cloudTabIndicator.visibility = View.GONE
                mBinding.accountSelector.visibility = View.VISIBLE
                // If the cache lists changed contacts, the current group is searched directly.
                // Otherwise a valid user phone triggers checkAddressBook, and anything else shows
                // the already-imported contacts.
                val ids = PingMeApplication.mApp.contactManager.all
                if (ids.size > 0) {
                    onCheckAddressBookSuccess()
                    return@setOnClickListener
                }
                if (LocaleChecker.isValidPhone(PingMeApplication.mApp.userSessionManager.queryUser().PHONE)) {
                    //重新检查通讯录
                    mPresenter?.checkAddressBook()
                } else {
                    onCheckAddressBookSuccess()//显示已经导入的手机联系人
                }
            }
        }
        initAddOrImportCloud()
        //选择账号分组
        mBinding.accountSelector.setOnClickListener {
            // With no groups loaded, no popup opens.
            if (mResult.isEmpty()) return@setOnClickListener
            val list = mutableListOf<String>()
            val keySet: Set<String> = mResult.keys
            for (key in keySet) {
                // Empty keys are left out of the popup list.
                if (!TextUtils.isEmpty(key))
                    list.add(key)
            }
            val view = LayoutInflater.from(mActivity).inflate(R.layout.popup_account_list, null)//账号列表
            val recyclerView: RecyclerView = view.findViewById(R.id.account_list)
            recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
            val adapter = KeyListAdapter(mActivity, ArrayList(list), object : AccountItemPresenter.OnAccountClickListener {
                // Picking an account shows its display name, filters mResult by that account and
                // the current search text, and then closes the popup.
                override fun onAccountClick(account: String) {
                    LogUtils.t("account $account")
                    mBinding.accountSelector.setText(ContactNameMapper.toDisplayName(account))
                    val key = mBinding.searchEdit.text.toString().toLowerCase().trim()
                    //通过account分组筛选联系人以及key(搜索内容)过滤联系人
                    mPresenter?.selectContactsFromAccount(mResult, account, key)
                    mPopupWindow?.dismiss()
                }
            }, mBinding.accountSelector.text.toString())
            recyclerView.adapter = adapter
            // The popup is created focusable, and it closes when the user touches outside it.
            mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mPopupWindow!!.isOutsideTouchable = true//设置可以点击弹窗以外的地方让它消失
            mPopupWindow?.isFocusable = true
            mPopupWindow?.showAsDropDown(mBinding.accountAnchor)
        }
        //按字母分组的分区标题
        mBinding.localRecycler.addItemDecoration(SectionHeaderDecoration(object : SectionHeaderDecoration.SectionProvider {
            // Header text comes from the local adapter's section for this position.
            override fun getHeaderText(parent: Int): String? {
                val contactList = mAdapter.getSectionHeader(parent)//当前分区(字母)
                return contactList
            }

            override fun getStickyText(position: Int): String {
                val stickText = mAdapter.getSectionName(position)
                return stickText
            }

            override fun isSectionEnd(position: Int): Boolean {

                // The section-end answer comes from the adapter's isSameSection.
                return mAdapter.isSameSection(position)
            }
        }))
        // Same decoration as the local list, but backed by the cloud adapter's section methods.
        mBinding.cloudRecycler.addItemDecoration(SectionHeaderDecoration(object : SectionHeaderDecoration.SectionProvider {
            override fun getHeaderText(parent: Int): String? {
                val contactList = mCloudAdapter.getSectionLetter(parent)//当前分区
                return contactList
            }

            override fun getStickyText(position: Int): String {
                val stickText = mCloudAdapter.getSectionTitle(position)
                return stickText
            }

            override fun isSectionEnd(position: Int): Boolean {
                LogUtils.t(position)
                LogUtils.t(mCloudAdapter.isSectionEnd(position))
                return mCloudAdapter.isSectionEnd(position)
            }
        }))
        //滑动右侧字母索引快速定位
        mBinding.localIndexBar.setOnLetterChangeListener(object : BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(letter: String) {
                // A result of -1 means the adapter found no item for this letter, so the list does
                // not move. Otherwise that item is scrolled to the top with offset 0.
                val contactList = mAdapter.getPositionForLetter(letter)//找到当前key的item
                if (contactList == -1) return
                mLocalLManager.scrollToPositionWithOffset(contactList, 0)
            }
        })
        mBinding.cloudIndexBar.setOnLetterChangeListener(object : BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(letter: String) {
                // Cloud index bar, with the same -1 guard and top alignment.
                val contactList = mCloudAdapter.getPositionForLetter(letter)//找到当前key的item
                if (contactList == -1) return
                mCloudLManager.scrollToPositionWithOffset(contactList, 0)
            }
        })
    }

    /**
     * Registers with EventBus here, paired with the guarded unregister in onDestroy. Visibility is
     * set from the flags stored by the setters, the list opens on the local tab, and the adapters
     * are created last.
     */
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        //根据配置显示或隐藏云通讯录入口
        enableContacts()
        //初始化标题
        mToolbarMainTitleBar.titleText.text = ResourceUtils.getString(R.string.contacts_title)
        mToolbarMainTitleBar.titleText.visibility = View.VISIBLE
        mToolbarMainTitleBar.rightButton.visibility = View.INVISIBLE
        //设置导航按钮
        mToolbarMainTitleBar.backButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_back))
        //导入电话本提示内容
        upLoadCloudAddressBookPrompt = R.string.upload_cloud_address_book_prompt
        //添加好友提示内容
        addCloudAddressBookPrompt = R.string.add_cloud_address_book_prompt
        //返回按钮文字
        mToolbarMainTitleBar.backButton.setText(ResourceUtils.getString(R.string.back))
        //返回按钮单击事件
        mToolbarMainTitleBar.backButton.setOnClickListener { v: View? ->
            mActivity.onBackPressed()
        }
        //显示返回按钮
        if (isShowBackButton) {
            // isShowBackButton must be set before this runs, or the back button stays hidden.
            mToolbarMainTitleBar.backButton.visibility = View.VISIBLE
        } else {
            mToolbarMainTitleBar.backButton.visibility = View.GONE
        }
        //是否显示导入按钮
        if (isShowImportButton) {
            // The same import-button rule is applied again on every cloud result.
            mBinding.openMenuButton.visibility = View.VISIBLE
            mBinding.importActionsLayout.visibility = View.VISIBLE
        } else {
            mBinding.openMenuButton.visibility = View.GONE
            mBinding.importActionsLayout.visibility = View.GONE
        }
        // The screen always starts on the local tab with the cloud tab hidden.
        mBinding.localLayout.visibility = View.VISIBLE//显示本地通讯录
        mBinding.cloudLayout.visibility = View.GONE//隐藏云通讯录
        mBinding.localTabIndicator.visibility = View.VISIBLE
        mBinding.cloudTabIndicator.visibility = View.GONE
        enableFirstUpLoadContacts()//处理了授权获取本地通讯录的View
        //初始化本地和云联系人的列表
        initLocalAndCloudRecyclerView()
    }

    /*云联系人的删除和编辑监听*/
    private val onDeleteAndEditListener: ItemChangeListener<CloudContact> = object : ItemChangeListener<CloudContact> {
        // Deletes by the contact's _id. The position is not used.
        override fun onItemBound(position: Int, contactVo: CloudContact) {
            mPresenter?.deleteCloudContacts(contactVo._id)//删除云联系人
        }

        override fun onItemReplaced(position: Int, contactVo: CloudContact) {
            // Opens the edit screen for this cloud contact, started from this fragment.
            EditContactActivity.startFromFragment(this@PersonalFragment, contactVo)
        }
    }

    //已注册时加载云通讯录,否则提示注册
    fun isRegister(isRegister: Boolean) {
        // When the cloud adapter already holds contacts, refreshes from the network only if the
        // gate is open. When it is empty, a combined local-and-network search runs with no gate
        // check. Unregistered users get the register prompt.
        if (isRegister) {
            val key = mBinding.searchEdit.text.toString().toLowerCase().trim()
            val cloudContacts = mCloudAdapter.contacts
            if (cloudContacts.size != 0) {
                val hash10 = PingMeApplication.mApp.cloudContactDaoManager.getNextDate()
                if (canGetCloudContact) {
                    canGetCloudContact = false
                    mPresenter?.searchCloudContactFromNet(hash10, key)
                }
            } else {
                mPresenter?.searchCloudContactFromLocalAndNet(key)
            }
        } else {
            val registerPromptDialog = RegisterPromptDialog(mActivity, ResourceUtils.getString(R.string.register_prompt))
            registerPromptDialog.showDialog()
        }
    }

    /**
     * 显示云联系人
     */
    override fun onGetCloudContactSuccess(result: List<CloudContact>) {
        // The empty-state view appears only when the result is empty and the search box is empty.
        // An empty result from a typed search shows an empty list instead.
        if (result.isNotEmpty()) {
            mBinding.cloudEmptyLayout.visibility = View.GONE
            mBinding.cloudListLayout.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(mBinding.searchEdit.text.toString())) {
            mBinding.cloudEmptyLayout.visibility = View.GONE
            mBinding.cloudListLayout.visibility = View.VISIBLE
        } else {
            mBinding.cloudEmptyLayout.visibility = View.VISIBLE
            mBinding.cloudListLayout.visibility = View.GONE
        }
        // Reapplies the import-button visibility, because the unregister event hides
        // openMenuButton.
        if (isShowImportButton) {
            mBinding.openMenuButton.visibility = View.VISIBLE
            mBinding.importActionsLayout.visibility = View.VISIBLE
        } else {
            mBinding.openMenuButton.visibility = View.GONE
            mBinding.importActionsLayout.visibility = View.GONE
        }
        // The adapter's data is replaced whether or not the result is empty.
        mCloudAdapter.setData(result)
        LogUtils.t("=========== onGetCloudContactSuccess size ${result.size}")
    }

    /**
     * 显示本地联系人
     */
    override fun onGetContactSuccess(result: List<ContactVO>) {
        // Used both for search results and for a single account group.
        mAdapter.setData(result)
    }

    /**
     * 保存按账号分组的联系人,并显示全部联系人
     */
    override fun onGetContactSuccess(result: LinkedHashMap<String, MutableList<ContactVO>>) {
        // Replaces the grouped map and shows the "all_contact_list" entry, or an empty list if
        // that entry is absent. The selector text is not changed.
        mResult = result
        val list = result.get("all_contact_list") ?: ArrayList()
        mAdapter.setData(list)
    }

    //搜索框传来的内容
    override fun searchCloudContactFromLocal() {
        // Runs the cloud search again with the unmodified current search text.
        val search = mBinding.searchEdit.text.toString()
        //搜索我的好友联系人
        mPresenter?.searchCloudContactFromLocal(search)
    }

    /**
     * The presenter calls this to reopen or close the network-fetch gate.
     */
    override fun setGetCloudContact(isGet: Boolean) {
        canGetCloudContact = isGet
    }

    fun setOnCallNewPhone(call: AccountSelectListener?) {
        mOnCallNewPhone = call
    }

    /**
     * Read only in createPresenter, so it must be set before the presenter is created.
     */
    fun setOnlyFriend(onlyFriend: Boolean) {
        mOnlyFriend = onlyFriend
    }

    fun setShowBackButton(isShowBackButton: Boolean) {
        this.isShowBackButton = isShowBackButton
    }

    /**
     * Read in initView and in every onGetCloudContactSuccess, so a later change takes effect on
     * the next cloud result.
     */
    fun setShowImportButton(isShowImportButton: Boolean) {
        this.isShowImportButton = isShowImportButton
    }

    /**
     * The presenter gets the only-friends flag before this view is attached to it.
     */
    override fun createPresenter(): CloudContactPresenter3 {
        return CloudContactPresenter3(mActivity).apply {
            setOnlyFriend(mOnlyFriend)
            attachView(this@PersonalFragment)
        }
    }

    /**
     * Releases the cloud contact manager before the base teardown. The unregister is guarded
     * because registration happens in initView, which may not have run.
     */
    override fun onDestroy() {
        PingMeApplication.mApp.cloudContactDaoManager.detachAll()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()
    }

    /**
     * 有联系人被修改，更新通讯录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ContactChangeEvent) {
        // Clearing the search box fires the watcher before the reload. With the local tab visible,
        // that first shows the current group from the old mResult.
        LogUtils.t("ContactChangeEvent")
        mBinding.searchEdit.text.clear()
        //加载所有联系人
        mPresenter?.loadAllContacts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: CloudChangeEvent) {
        //重置云通讯录
        LogUtils.t("CloudChangeEvent")
        // Any cloud change refreshes the cloud list through the gated network fetch.
        resetCloudContact()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RegisterEvent) {
        LogUtils.w(event.isRegistered())
        // A registered event switches the screen back to the local tab. An unregistered event
        // clears the app cache, reloads local contacts, empties the cloud adapter in place, shows
        // the empty state and hides the menu button.
        if (event.isRegistered()) {
            mBinding.localLayout.visibility = View.VISIBLE
            mBinding.cloudLayout.visibility = View.GONE
            mBinding.localTabIndicator.visibility = View.VISIBLE
            mBinding.cloudTabIndicator.visibility = View.GONE
            mBinding.accountSelector.visibility = View.VISIBLE
        } else {
            PingMeApplication.mApp.contactManager.deleteAll()
            //重新加载联系人并清空云通讯录
            mPresenter?.loadAllContacts()
            mCloudAdapter.contacts.clear()
            mCloudAdapter.notifyDataSetChanged()
            mBinding.cloudEmptyLayout.visibility = View.VISIBLE
            mBinding.cloudListLayout.visibility = View.GONE
            mBinding.openMenuButton.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: HandShakingConfigEvent) {
        LogUtils.t("hide or show cloud button when update HandShakingConfig")
        // Applies the new config to the cloud tab's visibility.
        enableContacts()
    }

    /**
     * Starts open, so the first cloud network fetch is allowed.
     */
    private var canGetCloudContact: Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.t("requestCode $requestCode resultCode $resultCode")
        // Request codes 250, 251 and 252 are all handled the same way: RESULT_OK refreshes the
        // cloud list through the gate, and any other result or code is ignored.
        when (requestCode) {
            250 -> if (resultCode == Activity.RESULT_OK) {
                resetCloudContact()
            }

            251 -> if (resultCode == Activity.RESULT_OK) {
                resetCloudContact()
            }

            252 -> if (resultCode == Activity.RESULT_OK) {
                resetCloudContact()
            }
        }
    }
}
