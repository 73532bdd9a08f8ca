/*
 * Shows the user's virtual numbers, or a single placeholder row when there are none, and binds
 * each number row so that a tap can select it, sort it or make it the caller ID. Only two row
 * kinds exist, so a position maps directly to an index in virtualPhones. getItemType gives the row
 * count, getItemIndex gives the kind, onCreateViewHolder builds a holder, and bindViewHolder fills
 * it using the editMode, selectedPosition and sort listener state held here.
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
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

/**
 * 号码列表适配器
 */
class PhoneNumberListAdapter(private val activity: BaseActivity) : VirtualPhoneSelector {

    /** 号码操作监听 */
    private var listener: VirtualPhoneAdapter.PhoneSelectionListener? = null
    /**
     * The number kind has a non-zero low nibble, which is what the `and 0xf > 0` checks test,
     * while the placeholder kind is 0.
     */
    private val emptyViewType = 0x0
    private val newNumberViewType = 0x2
    /**
     * 是否是编辑／选择模式
     */
    private var editMode = false
    /**
     * 当前点击位置
     */
    private var selectedPosition = -1

    /**
     * A null VO or a null list both count as zero phones.
     */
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
        // An isEmpty VO always gives the placeholder. Otherwise positions 0 to size−1 are phone
        // rows, and anything else, including a null VO, throws.
        return when {
            vo != null && vo.isEmpty -> emptyViewType
            virtualPhoneCount(vo) > 0 && position < virtualPhoneCount(vo) -> newNumberViewType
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
        return when {
            // Type 0 is the placeholder holder, and any type with a non-zero low nibble gets a
            // phone holder.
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
        // -1 matches no position, so no row is bound with the clicked flag afterwards.
        this.selectedPosition = -1
    }

    /**
     * setSortListener 设置号码排序按钮监听
     */
    override fun setSortListener(sortListener: VirtualPhoneAdapter.PhoneSelectionListener) {
        // This listener is read only from the changeSortBtn branch in bindViewHolder.
        listener = sortListener
    }

    /**
     * 绑定 ViewHolder 数据
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, vo: VirtualPhoneListVO?, adapterHost: VirtualPhoneAdapter.AdapterHost, clickListener: VirtualPhoneAdapter.ItemClickListener) {
        // The kind is derived from position and vo each time, so vo must be the same one used for
        // getItemType.
        val itemViewType = getItemIndex(position, vo)
        o_2.t(itemViewType)

        when {
            itemViewType == 0 -> {
                // 空数据
                (holder as IconTextViewHolder).bindTextIconSized(
                        ResourceUtils.helper.getString2 (R.string.str_phone_not_hint),
                        R.mipmap.no_number_phone,
                        true)
            }
            itemViewType and 0xf > 0 -> {
                // 号码相关
                val host = holder as VirtualPhoneViewHolder
                when (itemViewType) {
                    newNumberViewType -> {
                        // For loop new number item
                        val phone = vo!!.virtualPhones[position]

                        host.bindPhone(
                            phone,
                            "(+" + phone.telCode + ")" + phone.phone,
                            phone.monthRent + "@@@" + phone.paymentDate,
                            vo.selectIndex == position,
                            VirtualPhoneViewHolder.PhoneOwnerType.NewPhoneNumber,
                            object : ViewClickListener {
                                override fun onClick(view: View) {
                                    when (view?.id) {
                                        // A select-area tap records the position and reports -1,
                                        // instead of the position, to the host.
                                        R.id.selectItemVp -> {
                                            // 进入点击事件
                                            selectedPosition = position
                                            clickListener.onClick(-1)
                                        }
                                        // The sort button passes the phone to the listener set
                                        // through setSortListener, if there is one.
                                        R.id.changeSortBtn -> {
                                            // 排序
                                            this@PhoneNumberListAdapter.listener?.onPhoneSelected(phone)
                                        }
                                        else -> {
                                            // Change user's caller ID
                                            val userSettings = UserSettingsPrefs.instance
                                            val localSettings = userSettings.userSettingsInfo
                                            // Any other tap stores telCode followed by phone as
                                            // the caller ID and switches anonymous mode off before
                                            // notifying the host with the position.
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
                }
            }
        }

    }

    // 无需处理
    override fun setLoading(loading: Boolean, isPullLoading: Boolean) {
    }

    /**
     * 获取条目数量
     */
    override fun getItemType(vo: VirtualPhoneListVO?): Int {
        // Returns the row count: 0 for a null VO, 1 for the placeholder, and otherwise one row per
        // phone.
        return when {
            vo == null -> emptyViewType
            vo.isEmpty -> 1
            else -> virtualPhoneCount(vo)
        }
    }

    /**
     * 所有状态重置,销毁时使用
     */
    override fun reset() {
        // The edit and selection state are cleared, while the sort listener stays set.
        this.selectedPosition = -1
        this.editMode = false
    }

}
