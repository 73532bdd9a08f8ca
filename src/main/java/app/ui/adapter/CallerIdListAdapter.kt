/*
 * Turns a VirtualPhoneListVO into the rows of a caller-ID picker and binds each row so that a tap
 * stores the chosen caller ID in UserSettingsPrefs. The rows come in a fixed order: an optional
 * row for the user's own number, then one row per entry in virtualPhones, then an optional
 * anonymous row, or a single placeholder row when the VO reports isEmpty. getItemType gives the
 * row count, getItemIndex maps a position to a row kind, onCreateViewHolder builds the holder for
 * that kind, and bindViewHolder fills it. editMode, selectedPosition, showAnonymous and the sort
 * listener are adapter state that every bind reads, so changing them only shows after the host
 * rebinds.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VirtualPhoneAdapter
import app.message.UserSettingsPrefs
import app.ui.tab.VirtualPhoneSelector
import com.blankj.utilcode.util.o_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.VirtualPhoneViewHolder
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

/**
 * 本地号码适配器
 */
open class CallerIdListAdapter(private val activity: BaseActivity) : VirtualPhoneSelector {

    /** 号码操作监听 */
    private var listener: VirtualPhoneAdapter.PhoneSelectionListener? = null
    /**
     * Row kinds. The three number kinds have a non-zero low nibble, which is what the `and 0xf >
     * 0` checks in onCreateViewHolder and bindViewHolder test, while the placeholder is 0.
     */
    private val emptyViewType = 0x0
    private val myselfViewType = 0x1
    private val newNumberViewType = 0x2
    private val anonymousViewType = 0x3

    /**
     * 是否启用匿名号码
     */
    private var showAnonymous = false

    /**
     * 是否是编辑／选择模式
     */
    private var editMode = false

    /**
     * 当前点击位置
     */
    private var selectedPosition = -1

    /**
     * showAnonymous is only set through setLoading, so the anonymous row appears or disappears
     * together with that call.
     */
    private fun anonymousCount() = if (showAnonymous) 1 else 0
    /**
     * The own-number row exists only when myOwnPhone is not an empty string as judged by
     * FormatUtils, so a null VO or a null phone gives 0.
     */
    private fun myOwnCount(vo: VirtualPhoneListVO?) = if (FormatUtils.helper.isEmptyString(vo?.myOwnPhone)) 0 else 1
    private fun virtualPhoneCount(vo: VirtualPhoneListVO?) = vo?.virtualPhones?.size ?: 0

    /**
     * 是否编辑模式
     */
    override fun isSelectionMode(): Boolean {
        return editMode
    }

    /**
     * 获取 itemView 类型 ，一种类型代表一种布局
     */
    override fun getItemIndex(position: Int, vo: VirtualPhoneListVO?): Int {
        // Checks run in order. Example: with an own number, 2 virtual phones and showAnonymous on,
        // position 0 maps to myselfViewType, positions 1 and 2 map to newNumberViewType, and
        // position 3 maps to anonymousViewType.
        return when {
            vo != null && vo.isEmpty -> emptyViewType
            position == 0 && myOwnCount(vo) > 0 -> myselfViewType
            // Without an own number, myOwnCount is 0, so position 0 already falls into the
            // virtual-phone range here.
            virtualPhoneCount(vo) > 0 && position < virtualPhoneCount(vo) + myOwnCount(vo) -> newNumberViewType
            // The anonymous row sits right after the last phone. Any position past it, or any
            // position with a null VO and no rows, reaches the throw.
            anonymousCount() > 0 && position == virtualPhoneCount(vo) + myOwnCount(vo) -> anonymousViewType
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * set 进出编辑模式
     */
    override fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * item 创建 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the text placeholder holder, and types 1 to 3 all share
        // VirtualPhoneViewHolder, because bindViewHolder separates them by kind later.
        return when {
            viewType == 0 -> IconTextViewHolder.create(activity, parent)
            viewType and 0xf > 0 -> VirtualPhoneViewHolder.create(activity)
            else -> error("not found viewType: $viewType")
        }
    }

    /**
     * getSelectedCount 获取当前点击位置
     */
    override fun getSelectedCount() = selectedPosition

    /**
     * 读取端口号码及转接、语音信箱状态
     */
    override fun toggleSelection(item: VirtualPhoneListVO) {
        PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().portPhone
        item.canForward
        item.canVoicemail
    }

    /**
     * clearSelection 清楚选择结果
     */
    override fun clearSelection() {
        // -1 matches no adapter position, so after this no row is bound with the clicked flag.
        this.selectedPosition = -1
    }

    /**
     * setSortListener 设置号码排序按钮监听
     */
    override fun setSortListener(sortListener: VirtualPhoneAdapter.PhoneSelectionListener) {
        // This listener is only invoked from the changeSortBtn branch of a virtual-phone row.
        listener = sortListener
    }

    /**
     * 绑定 ViewHolder 数据
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int,  vo: VirtualPhoneListVO?, adapterHost: VirtualPhoneAdapter.AdapterHost, clickListener: VirtualPhoneAdapter.ItemClickListener) {
        o_2.w(vo)
        // The kind is worked out again from position and vo, so showAnonymous and the VO must
        // match those used by getItemType, or getItemIndex throws.
        val itemViewType = getItemIndex(position, vo)
        o_2.t(itemViewType)

        when {
            itemViewType == 0 -> {
                // 空数据
                (holder as IconTextViewHolder).bindText(ResourceUtils.helper.getString2(R.string.not_number))
            }
            // The three number kinds share one holder and differ only in the arguments passed to
            // bindPhone.
            itemViewType and 0xf > 0 -> {
                // 号码相关
                val host = holder as VirtualPhoneViewHolder
                when (itemViewType) {
                    myselfViewType -> {
                        // For my caller ID item
                        host.bindPhone(
                                null,
                                vo!!.myOwnPhone,
                                vo.myOwnHint,
                                vo.selectIndex == position,
                                VirtualPhoneViewHolder.PhoneOwnerType.Myself,
                                object : ViewClickListener {
                                    override fun onClick(view: View) {
                                        // Change user's caller ID
                                        val userSettings = UserSettingsPrefs.instance
                                        val localSettings = userSettings.userSettingsInfo
                                        // Removes the "(+" and ")" wrapping so the stored ID is
                                        // plain digits. For example, "(+44)123" becomes "44123",
                                        // which is the same form the virtual-phone branch stores.
                                        localSettings.MY_CALLER_ID = vo.myOwnPhone.replace("(+", "").replace(")", "")
                                        localSettings.SET_ANONYMOUS = false;
                                        userSettings.saveUserSettingsInfo(localSettings)

                                        // The host is notified only after the settings are saved,
                                        // so it reads the new caller ID.
                                        clickListener.onClick(position)
                                    }
                                },
                                editMode,
                                selectedPosition == position,
                                "",
                                0
                        )
                    }
                    // The own-number row comes first, so the list index is shifted back by it.
                    // With an own number, position 1 reads virtualPhones[0].
                    newNumberViewType -> {
                        // For loop new number item
                        val phone = vo!!.virtualPhones[position - myOwnCount(vo)]

                        host.bindPhone(
                            phone,
                            "(+" + phone.telCode + ")" + phone.phone,
                            phone.monthRent + "@@@" + phone.paymentDate,
                            vo.selectIndex == position,
                            VirtualPhoneViewHolder.PhoneOwnerType.NewPhoneNumber,
                            object : ViewClickListener {
                                override fun onClick(view: View) {
                                    when (view?.id) {
                                        // A tap on the select area only records the position and
                                        // reports -1 to the host, instead of the position, without
                                        // touching the caller ID.
                                        R.id.selectItemVp -> {
                                            // 进入点击事件
                                            selectedPosition = position
                                            clickListener.onClick(-1)
                                        }
                                        // The sort button passes the phone itself to the listener
                                        // set through setSortListener. If none was set, nothing
                                        // happens.
                                        R.id.changeSortBtn -> {
                                            // 排序
                                            this@CallerIdListAdapter.listener?.onPhoneSelected(phone)
                                        }
                                        else -> {
                                            // Change user's caller ID
                                            val userSettings = UserSettingsPrefs.instance
                                            val localSettings = userSettings.userSettingsInfo
                                            // Any other tap makes this phone the caller ID as
                                            // telCode followed by phone, and clears the anonymous
                                            // flag.
                                            localSettings.MY_CALLER_ID = phone.telCode + phone.phone
                                            localSettings.SET_ANONYMOUS = false;
                                            userSettings.saveUserSettingsInfo(localSettings)

                                            clickListener.onClick(position)
                                        }
                                    }
                                }
                            },
                            editMode,
                            selectedPosition == position,
                            phone.appName,
                            phone.subStatus
                        )
                    }
                    // Both texts come from string resources, so this row does not depend on VO
                    // data apart from selectIndex.
                    anonymousViewType -> {
                        // For anonymous item
                        val number = ResourceUtils.helper.getString2 (R.string.no_caller_id)
                        val hint = ResourceUtils.helper.getString2 (R.string.fake_same_name_call)

                        host.bindPhone(
                            null,
                            number,
                            hint,
                            vo!!.selectIndex == position,
                            VirtualPhoneViewHolder.PhoneOwnerType.Anonymous,
                            object : ViewClickListener {
                                override fun onClick(view: View) {
                                    val userSettings = UserSettingsPrefs.instance
                                    val localSettings = userSettings.userSettingsInfo

                                    // Change user's caller ID
                                    localSettings.SET_ANONYMOUS = true
                                    // Only the anonymous flag is switched on. MY_CALLER_ID keeps
                                    // its previous value.
                                    userSettings.saveUserSettingsInfo(localSettings)

                                    clickListener.onClick(position)
                                }
                            },
                            editMode,
                            selectedPosition == position,
                            "",
                            0
                        )
                    }
                }
            }
        }

    }

    /**
     * 设置是否显示匿名号码
     */
    override fun setLoading(loading: Boolean, isPullLoading: Boolean) {
        // The loading argument is reused as the anonymous-row switch, and isPullLoading is
        // ignored.
        showAnonymous = loading
    }

    /**
     * 获取条目数量
     */
    override fun getItemType(vo: VirtualPhoneListVO?): Int {
        // Returns the row count despite its name. A null VO gives 0 rows, an isEmpty VO gives the
        // one placeholder row, and otherwise it is the sum, for example 1 + 1 + 2 = 4 for the case
        // in getItemIndex.
        return when {
            vo == null -> emptyViewType
            vo.isEmpty -> 1
            else -> anonymousCount() + myOwnCount(vo) + virtualPhoneCount(vo)
        }
    }

    /**
     * 所有状态重置,销毁时使用
     */
    override fun reset() {
        // Listener and showAnonymous are left as they are. Only the selection and the edit state
        // are cleared.
        this.selectedPosition = -1
        this.editMode = false
    }

}
