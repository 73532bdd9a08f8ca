/*
 * Holds a virtual phone list and hands item counts, view types, view creation and binding to a
 * ListItemProvider delegate. Mode 1 selects VirtualPhoneListHelper and any other value selects
 * AltPhoneListHelper. The adapter owns the current VirtualPhoneListVO and the anonymous and
 * verification flags. setData or setDataWithBanner pushes them into the delegate before
 * refreshing, so counts follow the delegate's last data. Hosts are reached through Listener. Row
 * clicks come back through OnItemClickListener, which refreshes the list and reports the chosen
 * phone only while the delegate is showing.
 */
package tel.pingme.ui.adapter

import altphonelist.AltPhoneListHelper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import provider.ListItemProvider
import app.phone.ui.VirtualPhoneListHelper
import tel.pingme.base.BaseActivity
import tel.pingme.been.TMOBannerVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import util.StringUtils

open class VirtualPhoneAdapter(
    val activity: BaseActivity,
    val listener: Listener,
    mode: Int = 1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var showAnonymous: Boolean = false
    private var verificationEnabled: Boolean = false
    /**
     * When false, selfPhoneCount is 0 even if the list has an own number.
     */
    private var showMySelfPhone = true
    var phoneListVO: VirtualPhoneListVO = VirtualPhoneListVO()
        private set
    var tmoBanner: TMOBannerVO? = null
        private set
    /**
     * It is protected and var so a subclass can replace the provider after construction; both
     * helpers chosen here receive this adapter.
     */
    protected var delegate: ListItemProvider = if (mode == 1) {
        VirtualPhoneListHelper(activity, this)
    } else {
        AltPhoneListHelper(activity, this)
    }

    open val virtualPhone: VirtualPhone?
        get() = delegate.deleteVirtualPhone

    /**
     * Gives 1 only when myOwnPhone is non-blank and showMySelfPhone is set, otherwise 0.
     */
    val selfPhoneCount: Int
        get() = if (!StringUtils.isBlank(this.phoneListVO.myOwnPhone) && showMySelfPhone) 1 else 0

    val anonymousFlag: Int
        get() = if (showAnonymous) 1 else 0

    val delegateItemCount: Int
        get() = delegate.shouldShowMore(phoneListVO)

    val virtualPhoneCount: Int
        get() = this.phoneListVO.virtualPhones.size

    val isEmpty: Boolean
        get() = this.phoneListVO.virtualPhones.size == 0

    val canShowPhones: Boolean
        get() = delegate.isShowMoreVirtualPhones(phoneListVO)

    val isAllowed: Boolean
        get() = delegate.isShowing

    fun reset() {
        delegate.reset()
        notifyDataSetChanged()
    }

    fun refresh() {
        delegate.clearSelection()
        notifyDataSetChanged()
    }

    /**
     * The anonymous flag depends on content. If there is an own phone or any virtual phone, it
     * needs a valid user session and the canAnonymous feature. If there are neither, it follows
     * showMySelfPhone. For example, an empty list with showMySelfPhone true gives showAnonymous
     * true.
     */
    fun setData(listVO: VirtualPhoneListVO, showMySelfPhone: Boolean = true) {
        this.phoneListVO = listVO
        this.showMySelfPhone = showMySelfPhone

        n_2.w(listVO)

        val v = if (selfPhoneCount + virtualPhoneCount != 0) {
            (PingMeApplication.mApp!!.userSessionManager.isLoggedIn() && PingMeApplication.mApp!!.cacheDaoManager.getHandShakingVO().canAnonymous)
        } else {
            showMySelfPhone
        }
        this.showAnonymous = v

        // The verification flag is read from the feature config on every call and handed to the
        // delegate with the list and the anonymous flag.
        this.verificationEnabled = PingMeApplication.mApp!!.cacheDaoManager.getHandShakingVO().canVerification
        delegate.setData(phoneListVO, showAnonymous, verificationEnabled)

        notifyDataSetChanged()
    }

    /**
     * Unlike setData, it takes the anonymous flag from the caller instead of deriving it. The
     * verification flag goes straight to the delegate without updating verificationEnabled.
     */
    fun setDataWithBanner(
        listVO: VirtualPhoneListVO,
        showMySelfPhone: Boolean,
        showAnonymous: Boolean,
        tmoBanner: TMOBannerVO?
    ) {
        this.phoneListVO = listVO
        this.showMySelfPhone = showMySelfPhone
        this.showAnonymous = showAnonymous
        this.tmoBanner = tmoBanner

        delegate.setData(listVO, showAnonymous, PingMeApplication.mApp!!.cacheDaoManager.getHandShakingVO().canVerification)
        notifyDataSetChanged()
    }

    /**
     * Only the adapter's list is replaced; delegate.setData is not called here.
     */
    fun clearData() {
        this.phoneListVO = VirtualPhoneListVO()
        phoneListVO.isEmpty = true
        notifyDataSetChanged()
    }

    fun setOnPhoneSelectListener(l: OnPhoneSelectListener) {
        delegate.setListener(l)
    }

    fun setShowing(showing: Boolean) {
        delegate.setShowing(showing)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return delegate.getItemCount(phoneListVO)
    }

    override fun getItemViewType(position: Int): Int {
        return delegate.getItemViewType(position, phoneListVO)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The delegate receives the holder's adapterPosition rather than the position argument.
        val adapterPosition = holder.adapterPosition
        delegate.onBindViewHolder(
            holder,
            adapterPosition,
            phoneListVO,
            listener,
            object : OnItemClickListener {
                // position indexes virtualPhones directly. The whole list is refreshed before the
                // selection is reported, and nothing is reported while the delegate is not
                // showing.
                override fun onItemClick(position: Int) {
                    notifyDataSetChanged()
                    if (delegate.isShowing) {
                        listener.onVirtualPhoneSelected(phoneListVO.virtualPhones[position])
                    }
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegate.onCreateViewHolder(parent, viewType)
    }

    /**
     * Lets rows built by the delegate trigger the host's refresh.
     */
    fun onActionClicked() {
        listener.onRefresh()
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnPhoneSelectListener {
        fun onPhoneSelected(vo: VirtualPhone?)
    }

    /**
     * Only the three methods without bodies must be implemented; onRefresh, onCloseRequested and
     * onVirtualPhoneSelected do nothing by default.
     */
    interface Listener {
        fun onRefresh() {
        }

        fun onCallRequested(telCode: String, phone: String)

        fun onVoiceMailToggled(voiceMail: Boolean)

        fun onForwardToggled(forward: Boolean)

        fun onCloseRequested() {
        }

        fun onVirtualPhoneSelected(vo: VirtualPhone) {
        }
    }
}
