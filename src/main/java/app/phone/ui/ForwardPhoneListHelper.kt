/*
 * Lays out the virtual phones of a VirtualPhoneListVO as RecyclerView rows: one row per phone, or
 * a single placeholder row when the list is empty. Binding builds each row's number, rent and
 * payment text and marks the row chosen through selectedPhone. In showing mode a tap selects that
 * phone and notifies the OnItemClickListener, and getDeleteVirtualPhone returns the selection.
 * Outside showing mode, only taps on one child view pass the phone to the OnPhoneSelectListener
 * given to setListener. Changing showing mode through setShowing always clears the selection
 * first.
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
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.VirtualPhoneAdapter
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.VirtualPhoneViewHolder
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ViewClickListener

class ForwardPhoneListHelper constructor(private val activity: BaseActivity) : ListItemProvider {

    private var listener: VirtualPhoneAdapter.OnPhoneSelectListener? = null
    private val EMPTY_TYPE = 0x0  //没有号码
    private val ITEM_TYPE = 0x2   //号码显示状态
    private var showAnonymous = false
    private var showVerificationCode = false
    private var hasPortPhone = false

    private var selectedPhone: VirtualPhone? = null
    private fun virtualPhonesCount(data: VirtualPhoneListVO?): Int {
        return data?.virtualPhones?.size ?: 0
    }

    /**
     * An empty list makes every position EMPTY_TYPE, which matches the single placeholder row
     * counted by getItemCount. A position past the end of a non-empty list throws
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int, data: VirtualPhoneListVO?): Int {
        return if (virtualPhonesCount(data) == 0) {
            EMPTY_TYPE
        } else if (virtualPhonesCount(data) > 0 && position < virtualPhonesCount(data)) {
            ITEM_TYPE
        } else {
            throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == EMPTY_TYPE) {
            viewHolder = IconTextViewHolder.create(activity, parent)
        } else if (viewType and 0xf > 0) {
            viewHolder = VirtualPhoneViewHolder.create(activity)
        } else {
            throw IllegalStateException("not found viewType: $viewType")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int,
                                  data: VirtualPhoneListVO,
                                  listener: VirtualPhoneAdapter.Listener,
                                  change: VirtualPhoneAdapter.OnItemClickListener) {
        val type = getItemViewType(position, data)
        n_2.t(type)
        if (type == EMPTY_TYPE) {
            holder as IconTextViewHolder
            holder.bindTextIconSized(
                ResourceUtils.getString(R.string.N4),
                R.mipmap.b2,
                true)
        } else if (type and 0xf > 0) {
            holder as VirtualPhoneViewHolder
            when (type) {
                ITEM_TYPE -> {
                    val virtualPhone = data.virtualPhones[position]
                    var paymentDate = virtualPhone.nextPaymentDate
                    // When nextPaymentDate is empty or contains a bracket, paymentDate is used
                    // instead and cut at the first ASCII or full-width opening bracket. For
                    // example, "X(Y)" becomes "X".
                    if (StringUtils.DateFormatter.isEmpty(paymentDate) ||
                        paymentDate.contains("(") ||
                        paymentDate.contains("（")) {
                        paymentDate = virtualPhone.paymentDate
                       paymentDate =  if (paymentDate.contains("(")) {
                            paymentDate.split("(")[0]
                        } else {
                            paymentDate
                        }
                        paymentDate = if (paymentDate.contains("（")) {
                            paymentDate.split("（")[0]
                        } else {
                            paymentDate
                        }
                    }
                    val phoneNumber = "(+${virtualPhone.telCode})${virtualPhone.phone}"
                    val monthRent = "${virtualPhone.monthRent}@@@$paymentDate"
                    // checked compares the whole VirtualPhone with the selection, while phoneState
                    // below matches only the phone and app fields.
                    val checked = selectedPhone != null && selectedPhone == (virtualPhone)
                    val numberType = VirtualPhoneViewHolder.PhoneOwnerType.NewPhoneNumber
                    val clickListener = object : ViewClickListener {
                        override fun onClick(view: View) {
                            // In showing mode the tapped row becomes the selection, read from the
                            // list bound with this row. Otherwise only a tap on the view with id
                            // w8 reports the phone, and nothing happens when no listener is set.
                            if (isShowing) {
                                selectedPhone = data.virtualPhones[position]
                                change.onItemClick(position)
                            } else {
                                if (view != null && view.id == R.id.w8) {
                                    this@ForwardPhoneListHelper.listener?.onPhoneSelected(virtualPhone)
                                }
                            }
                        }
                    }
                    val phoneState =
                        selectedPhone != null &&
                                selectedPhone!!.phone == virtualPhone.phone &&
                                selectedPhone!!.app == virtualPhone.app
                    holder.bindPhone(
                        virtualPhone,
                        phoneNumber,
                        monthRent,
                        checked,
                        numberType,
                        clickListener,
                        isShowing,
                        phoneState, virtualPhone.appName, virtualPhone.subStatus)

                }
                else -> {
                }
            }
        }
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * A null list gives 0 rows and an empty list gives 1, the placeholder. Otherwise there is one
     * row per phone.
     */
    override fun getItemCount(data: VirtualPhoneListVO?): Int {
        var count = 0
        if (data == null) {
            count = 0
        } else {
            count = if (data.virtualPhones.size == 0) {
                1
            } else {
                virtualPhonesCount(data)
            }
        }
        return count
    }

    /**
     * Also reads the account's portPhone flag and the list's canForward and canVoicemail values.
     * The list itself is not stored.
     */
    override fun setData(mData: VirtualPhoneListVO, showAnonymous: Boolean, showVerificationCode: Boolean) {
        this.showAnonymous = showAnonymous
        this.showVerificationCode = showVerificationCode
        hasPortPhone = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().portPhone
        canForward = mData.canForward
        canVoicemail = mData.canVoicemail
    }

    private var canForward = false
    private var canVoicemail = false

    override fun shouldShowMore(data: VirtualPhoneListVO?): Int {
        // Returns 1 when there are more than four phones. data must be non-null, because !! throws
        // on null.
        return if (data!!.virtualPhones.size > 4) 1 else 0
    }

    override fun isShowMoreVirtualPhones(data: VirtualPhoneListVO): Boolean {
        // Always throws UnsupportedFeatureException.
        throw UnsupportedFeatureException("isShowMoreVirtualPhones")
    }

    override  fun getDeleteVirtualPhone(): VirtualPhone? {
        // Returns the phone chosen in showing mode, or null when none was tapped since the last
        // clearSelection or setShowing.
        return selectedPhone
    }

    /**
     * 清除选中的号码
     */
    override  fun clearSelection() {
        selectedPhone = null
    }

    override  fun reset() {
        // Only leaves showing mode. selectedPhone is kept until clearSelection or setShowing runs.
        isShowing = false
    }

    private var isShowing = false
    override  fun setShowing(showing: Boolean) {
        // Clearing first means that entering or leaving showing mode never carries over an old
        // selection.
        clearSelection()
        isShowing = showing
    }

    override fun setListener(listener: VirtualPhoneAdapter.OnPhoneSelectListener) {
        this.listener = listener
    }
}
