/*
 * Maps a VirtualPhoneListVO onto RecyclerView rows for choosing the outgoing caller ID: an
 * optional own-number row, one row per virtual phone, an optional anonymous row, or a single
 * placeholder row when all three are absent. The row layout comes from the adapter's
 * selfPhoneCount, the list size and the showAnonymous flag, which setData sets, so setData must
 * run before the list is laid out. Binding reads the saved caller ID and anonymous setting to mark
 * the selected row. The click handlers write the new choice back and then notify the
 * OnItemClickListener.
 */
package app.phone.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import exception.UnsupportedFeatureException
import provider.ListItemProvider
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.entry.UserSession
import tel.pingme.greendao.manager.UserSettingsManager
import app.country.CountryResources
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.VirtualPhoneAdapter
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.PhoneNumberHolder
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

class VirtualPhoneListHelper constructor(
        private val activity: BaseActivity,
        private val adapter: VirtualPhoneAdapter
) : ListItemProvider {

    private var listener: VirtualPhoneAdapter.OnPhoneSelectListener? = null
    private val EMPTY_TYPE = 0x0                         //无号码状态
    private val ANONYMOUS_HEADER_TYPE = 0x1              //本机号码显示状态
    private val VIRTUAL_PHONE_TYPE = 0x2                 //虚号显示状态
    private val NEW_NUMBER_TYPE = 0x3                    //匿名显示状态
    private var showAnonymous = false
    private var showVerificationCode = false
    private var currentPosition = -1

    /**
     * This is 1 when setData enabled the anonymous row and 0 otherwise, and it is added into every
     * row count.
     */
    private val anonymousHeaderCount: Int
        get() = if (showAnonymous) {
            1
        } else {
            0
        }

    private val adapterItemCount: Int
        get() = adapter.selfPhoneCount

    private fun virtualPhoneCount(data: VirtualPhoneListVO?): Int {
        return data?.virtualPhones?.size ?: 0
    }

    /**
     * The checks run in order. Example with selfPhoneCount 1, two virtual phones and showAnonymous
     * true: position 0 is the own-number row, positions 1 and 2 are virtual phones, and position 3
     * is the anonymous row. When all three counts are 0, only position 0 is EMPTY_TYPE. Any
     * position that matches no branch throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int, data: VirtualPhoneListVO?): Int {
        return if (position == 0 && adapterItemCount > 0) {
            ANONYMOUS_HEADER_TYPE
        } else if (virtualPhoneCount(data) > 0 && position < virtualPhoneCount(data) + adapterItemCount) {
            VIRTUAL_PHONE_TYPE
        }else if (anonymousHeaderCount > 0 && position == virtualPhoneCount(data) + adapterItemCount) {
            NEW_NUMBER_TYPE
        } else if (adapterItemCount + virtualPhoneCount(data) + anonymousHeaderCount == 0) {
            EMPTY_TYPE
        }else {
            throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == EMPTY_TYPE) {
            viewHolder = IconTextViewHolder.create(activity, parent)
        } else if (viewType and 0xf > 0) {
            viewHolder = PhoneNumberHolder.create(activity)
        } else {
            throw IllegalStateException("not found viewType: $viewType")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                                  position: Int,
                                  data: VirtualPhoneListVO,
                                  listener: VirtualPhoneAdapter.Listener,
                                  change: VirtualPhoneAdapter.OnItemClickListener) {
        val type = getItemViewType(position, data)
        n_2.t(type)
        // These settings are read once per bind, and each row's checked state comes from them
        // rather than from any state kept in this helper.
        val callerId = UserSettingsManager.instance.userSettingsInfo.MY_CALLER_ID
        val setAnonymous = UserSettingsManager.instance.userSettingsInfo.SET_ANONYMOUS
        // The own-number click handler captures this session, so a click uses the session as it
        // was read when the row was bound.
        val userInfo: UserSession = PingMeApplication.mApp.userSessionManager.queryUser()

        if (type == EMPTY_TYPE) {
            holder as IconTextViewHolder
            holder.bindTextIconSized(
                    ResourceUtils.getString(R.string.N4),
                    R.mipmap.b2,
                    true)
        } else if (type and 0xf > 0) {
            holder as PhoneNumberHolder
            when (type) {
                // The own-number row is checked only when anonymous calling is off and the own
                // number, with "(+" and ")" stripped, equals the saved caller ID. For example,
                // "(+1)5550100" becomes "15550100".
                ANONYMOUS_HEADER_TYPE -> holder.bind(data.myOwnPhone,
                        data.myOwnHint,
                        (!setAnonymous &&
                                data.myOwnPhone.replace("(+", "").replace(")", "") == callerId)  /* 是否选中 */,
                        PhoneNumberHolder.NumberType.Myself,
                        object : ViewClickListener {
                            override fun onClick(view: View) {
                                AppRouter.instance.setCallerId(userInfo.phone, userInfo.telE_CODE)
                                change.onItemClick(position)
                            }
                        },
                        isShowing,
                        /* 是否正在被点击 */ currentPosition == position)

                VIRTUAL_PHONE_TYPE -> {
                    // Virtual phones follow the own-number rows, so the list index is the position
                    // minus selfPhoneCount. With one own-number row, position 1 reads index 0.
                    val virtualPhone = data.virtualPhones[position - adapterItemCount]
                    val icon = CountryResources.getCountryResId(virtualPhone.countryCode)
                    // Numbers found in the application's ported-phone set, keyed by telCode
                    // followed by phone, show a fixed mipmap instead of the country flag.
                    val finalIcon = if (PingMeApplication.mApp.hostingNumbers.contains(virtualPhone.telCode + virtualPhone.phone)) {
                        R.mipmap.Z
                    } else {
                        icon
                    }
                    // The rent text joins monthRent and nextPaymentDate with "@@@". The row is
                    // checked when anonymous calling is off and the caller ID equals telCode
                    // followed by phone.
                    holder.bindFull(virtualPhone,
                            "(+${virtualPhone.telCode})${virtualPhone.phone}",
                            "${virtualPhone.monthRent}@@@${virtualPhone.nextPaymentDate}",
                            (!setAnonymous && callerId ==
                                    "${virtualPhone.telCode}${virtualPhone.phone}")  /* 是否选中 */,
                            PhoneNumberHolder.NumberType.NewPhoneNumber,
                            object : ViewClickListener {
                                override fun onClick(view: View) {
                                    // In showing mode a click only records the position, so the
                                    // row binds as being clicked. Otherwise the click sets this
                                    // number as the caller ID. Both paths then notify change with
                                    // the position.
                                    if (isShowing) {
                                        currentPosition = position
                                        change.onItemClick(position)
                                    } else {
                                        AppRouter.instance.setCallerId(virtualPhone.telCode + virtualPhone.phone, virtualPhone.telCode)
                                        change.onItemClick(position)
                                    }
                                }
                            },
                            isShowing,
                            /* 是否正在被点击 */ currentPosition == position, virtualPhone.appName, virtualPhone.subStatus, finalIcon)
                }
                NEW_NUMBER_TYPE ->
                    holder.bind(
                            ResourceUtils.getString(R.string.n),
                            ResourceUtils.getString(R.string.ba),
                            setAnonymous   /* 是否选中 */,
                            PhoneNumberHolder.NumberType.Anonymous,
                            object : ViewClickListener {
                                override fun onClick(view: View) {
                                    // Saves SET_ANONYMOUS as true before notifying, so the next
                                    // bind reads it and marks the anonymous row as checked.
                                    val userSettingsInfo = UserSettingsManager.instance.userSettingsInfo
                                    userSettingsInfo.SET_ANONYMOUS = true
                                    UserSettingsManager.instance.saveUserSettingsInfo(userSettingsInfo)
                                    change.onItemClick(position)
                                }
                            },
                            isShowing,
                            currentPosition == position)
            }
        }
    }

    /**
     * A null list yields no rows. A loaded list with nothing to show yields one row, so the
     * EMPTY_TYPE placeholder appears.
     */
    override fun getItemCount(data: VirtualPhoneListVO?): Int {
        return if (data == null) {
            0
        } else if (adapterItemCount + virtualPhoneCount(data) + anonymousHeaderCount == 0) {
            1
        } else {
            adapterItemCount + virtualPhoneCount(data) + anonymousHeaderCount
        }
    }

    /**
     * Only the two flags are kept. mData is not stored; the other methods use the list passed to
     * them instead.
     */
    override fun setData(mData: VirtualPhoneListVO, showAnonymous: Boolean, showVerificationCode: Boolean) {
        this.showAnonymous = showAnonymous
        this.showVerificationCode = showVerificationCode
    }

    override fun shouldShowMore(data: VirtualPhoneListVO?): Int {
        // Returns 1 when more than four rows would be shown. data must be non-null, because !!
        // throws on null.
        return if (adapterItemCount + data!!.virtualPhones.size + anonymousHeaderCount > 4) 1 else 0
    }

    override fun isShowMoreVirtualPhones(data: VirtualPhoneListVO): Boolean {
        // Always throws UnsupportedFeatureException, so callers must not use this method with this
        // helper.
        throw UnsupportedFeatureException("isShowMoreVirtualPhones")
    }

    override fun getDeleteVirtualPhone(): VirtualPhone {
        throw UnsupportedFeatureException("getDeleteVirtualPhone")
    }

    /**
     * 清除选中的号码
     */
    override  fun clearSelection() {
        // Resets to -1, a value no row position can equal, so no row binds as being clicked.
        currentPosition = -1
    }

    /**
     * 清除选中的号码
     */
    override  fun reset() {
        currentPosition = -1
        isShowing = false
    }

    private var isShowing = false
    override  fun setShowing(showing: Boolean) {
        isShowing = showing
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    override fun setListener(listener: VirtualPhoneAdapter.OnPhoneSelectListener) {
        this.listener = listener
    }
}
