/*
 * Drives one RecyclerView that shows a single kind of history at a time: calls, payments,
 * subscriptions, SMS or verification phones. Callers fill one of five nullable lists through the
 * set or add methods. getItemViewType then picks the first non-empty list in a fixed order.
 * getItemCount and onBindViewHolder both ask for the type of position 0, so every row follows that
 * one choice. When no list has items, a single IconTextViewHolder row shows a message picked by
 * which list is non-null. Row actions are relayed to optional listeners, and showFooter reveals
 * text2 on the last row.
 */
package tel.pingme.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.Call
import tel.pingme.been.Payment
import tel.pingme.been.SmsVO
import tel.pingme.been.Subscription
import tel.pingme.been.VerificationPhone
import tel.pingme.ui.viewHolder.CallViewHolder
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.PaymentViewHolder
import tel.pingme.ui.viewHolder.SmsViewHolder
import tel.pingme.ui.viewHolder.SubscriptionViewHolder
import tel.pingme.ui.viewHolder.VerificationPhoneViewHolder
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.ValueListener

/**
 * activity is passed to every view holder factory in onCreateViewHolder.
 */
class MultiTypeRecordAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means the list was never set. For picking the view type, null and empty are the same,
     * but the empty message in onBindViewHolder only checks for null.
     */
    private var callList: MutableList<Call>? = null
    private var paymentList: MutableList<Payment>? = null
    private var subscriptionList: MutableList<Subscription>? = null
    private var smsList: MutableList<SmsVO>? = null
    private var verificationPhoneList: MutableList<VerificationPhone>? = null
    /**
     * Read only while binding; setShowFooter does not notify, so a change shows on rows bound
     * after it.
     */
    private var showFooter = false
    private val viewTypeCall = 1
    private val viewTypePayment = 2
    private val viewTypeSubscription = 3
    private val viewTypeSms = 4
    private val viewTypeVerificationPhone = 5
    /**
     * Lies outside 1 to 5, so the else branches in onCreateViewHolder and onBindViewHolder handle
     * it with IconTextViewHolder.
     */
    private val viewTypeEmpty = 255
    /**
     * The four listeners stay null until their setters run; while null, the relays in
     * onBindViewHolder and the notify methods do nothing.
     */
    private var callListener: ItemActionListener<Call>? = null
    private var smsListener: ItemActionListener<SmsVO>? = null
    private var subscriptionListener: ValueListener<Subscription>? = null
    private var verificationPhoneListener: ValueListener<VerificationPhone>? = null

    /**
     * Returns null and changes nothing when the list is null, empty, or too short: with three
     * calls, position 3 is rejected. Otherwise it removes the item and returns it.
     */
    fun removeCall(position: Int): Call? {
        if (isCallEmpty()) {
            return null
        }
        if (callList!!.size <= position) {
            return null
        }
        val call = callList!!.removeAt(position)
        if (callList!!.isEmpty()) {
            notifyDataSetChanged()
            return call
        }
        notifyItemRemoved(position)
        // Rebinds the rows that moved up so their holders capture new positions: with 5 calls and
        // position 1 removed, size is 4 and rows 1 to 3 (count 3) are rebound.
        notifyItemRangeChanged(position, callList!!.size - position)
        return call
    }

    /**
     * Same rules as removeCall, applied to the SMS list.
     */
    fun removeSms(position: Int): SmsVO? {
        if (isSmsEmpty()) {
            return null
        }
        if (smsList!!.size <= position) {
            return null
        }
        val sms = smsList!!.removeAt(position)
        if (smsList!!.isEmpty()) {
            notifyDataSetChanged()
            return sms
        }
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, smsList!!.size - position)
        return sms
    }

    fun isCallEmpty(): Boolean {
        return callList == null || callList!!.isEmpty()
    }

    fun isSmsEmpty(): Boolean {
        return smsList == null || smsList!!.isEmpty()
    }

    fun isVerificationPhoneEmpty(): Boolean {
        return verificationPhoneList == null || verificationPhoneList!!.isEmpty()
    }

    /**
     * Keeps the caller's list object itself, so later removeCall and addCalls change that same
     * list.
     */
    fun setCalls(calls: MutableList<Call>) {
        this.callList = calls
        notifyDataSetChanged()
    }

    /**
     * An empty list is ignored with no notification; otherwise the list is created if needed and
     * the items are appended.
     */
    fun addCalls(list: List<Call>) {
        if (list.isNotEmpty()) {
            val wasCallEmpty = isCallEmpty()
            if (callList == null) callList = ArrayList()
            callList?.addAll(list)
            if (wasCallEmpty) {
                notifyDataSetChanged()
                return
            }
            // The inserted range starts at the old size: 10 existing calls plus 5 new gives size
            // 15 and an insert of 5 rows at 10.
            notifyItemRangeInserted(callList!!.size - list.size, list.size)
        }
    }

    fun addPayments(list: List<Payment>) {
        if (list.isNotEmpty()) {
            if (paymentList == null) paymentList = ArrayList()
            paymentList?.addAll(list)
            notifyItemRangeInserted(paymentList!!.size - list.size, list.size)
        }
    }

    fun addSmsList(smss: List<SmsVO>) {
        if (smss.isNotEmpty()) {
            if (smsList == null) smsList = ArrayList()
            smsList?.addAll(smss)
            notifyItemRangeInserted(smsList!!.size - smss.size, smss.size)
        }
    }

    fun addSubscriptions(list: List<Subscription>) {
        if (list.isNotEmpty()) {
            if (subscriptionList == null) subscriptionList = ArrayList()
            subscriptionList?.addAll(list)
            notifyItemRangeInserted(subscriptionList!!.size - list.size, list.size)
        }
    }

    fun addVerificationPhones(list: List<VerificationPhone>) {
        if (list.isNotEmpty()) {
            if (verificationPhoneList == null) verificationPhoneList = ArrayList()
            verificationPhoneList?.addAll(list)
            notifyItemRangeInserted(verificationPhoneList!!.size - list.size, list.size)
        }
    }

    fun setCallListener(listener: ItemActionListener<Call>) {
        this.callListener = listener
    }


    fun setSmsListener(listener: ItemActionListener<SmsVO>) {
        this.smsListener = listener
    }

    fun setSubscriptionListener(reSubVirtualPhoneListener: ValueListener<Subscription>) {
        this.subscriptionListener = reSubVirtualPhoneListener
    }

    fun setVerificationPhoneListener(reVerificationPhoneListener: ValueListener<VerificationPhone>) {
        this.verificationPhoneListener = reVerificationPhoneListener
    }

    /**
     * Like the other setters, this replaces the list reference and redraws every row.
     */
    fun setPayments(payments: MutableList<Payment>) {
        this.paymentList = payments
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so an already bound last row keeps its footer state until it is rebound.
     */
    fun setShowFooter(s: Boolean) {
        this.showFooter = s
    }

    fun refreshFooter() {
        if (itemCount > 0) notifyItemChanged(itemCount - 1)
    }

    fun setSmsList(smss: MutableList<SmsVO>) {
        this.smsList = smss
        notifyDataSetChanged()
    }

    fun setSubscriptions(subscriptions: MutableList<Subscription>) {
        this.subscriptionList = subscriptions
        notifyDataSetChanged()
    }

    fun setVerificationPhones(verificationPhones: MutableList<VerificationPhone>) {
        this.verificationPhoneList = verificationPhones
        notifyDataSetChanged()
    }

    /**
     * For the empty type this returns 1, so the message row appears. The !! calls cannot fail
     * because each type is returned only when its list is non-null.
     */
    override fun getItemCount(): Int {
        return when (getItemViewType(0)) {
            viewTypeCall -> callList!!.size
            viewTypePayment -> paymentList!!.size
            viewTypeSubscription -> subscriptionList!!.size
            viewTypeSms -> smsList!!.size
            viewTypeVerificationPhone -> verificationPhoneList!!.size
            else -> 1
        }
    }

    // The first non-empty list decides the view type of every row
    override fun getItemViewType(position: Int): Int {
        // Order sets priority: if calls and payments both have items, calls are shown and payments
        // are not displayed.
        return when {
            callList != null && callList!!.size != 0 -> viewTypeCall
            paymentList != null && paymentList!!.size != 0 -> viewTypePayment
            subscriptionList != null && subscriptionList!!.size != 0 -> viewTypeSubscription
            smsList != null && smsList!!.size != 0 -> viewTypeSms
            verificationPhoneList != null && verificationPhoneList!!.size != 0 -> viewTypeVerificationPhone
            else -> viewTypeEmpty
        }
    }

    /**
     * Branches on the type of position 0 instead of holder's type; this agrees because every row
     * shares one type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        when (getItemViewType(0)) {
            viewTypeCall -> {
                val callHolder = holder as CallViewHolder
                // The wrapper forwards each action to callListener. onItemBound reports the
                // adapter position captured in this bind, not its index argument; removeCall
                // rebinds shifted rows, so the captured position is refreshed.
                callHolder.bind(callList!![position], object : ItemActionListener<Call> {
                    override fun onItemRemoved(position: Int, m: Call) {
                        callListener?.onItemRemoved(position, m)
                    }

                    override fun onItemBound(index: Int, m: Call) {
                        callListener?.onItemBound(position, m)
                    }

                    override fun onItemChanged(position: Int, m: Call) {
                        callListener?.onItemChanged(position, m)
                    }

                })
                // The footer text is visible only on the last row, and only when showFooter is
                // set; other rows hide it so recycled holders do not keep it.
                if (position == callList!!.size - 1 && showFooter) {
                    callHolder.binding.text2.visibility = View.VISIBLE
                } else {
                    callHolder.binding.text2.visibility = View.GONE
                }
            }

            viewTypePayment -> {
                val paymentHolder = holder as PaymentViewHolder
                paymentHolder.bindPayment(paymentList!![position])
                if (position == paymentList!!.size - 1 && showFooter) {
                    paymentHolder.binding.text2.visibility = View.VISIBLE
                } else {
                    paymentHolder.binding.text2.visibility = View.GONE
                }
            }

            viewTypeSubscription -> {
                val subscriptionHolder = holder as SubscriptionViewHolder
                // Clicks go through notifySubscriptionClick to subscriptionListener.
                subscriptionHolder.bind(subscriptionList!![position], {
                    notifySubscriptionClick(it)
                })
                if (position == subscriptionList!!.size - 1 && showFooter) {
                    subscriptionHolder.binding.text2.visibility = View.VISIBLE
                } else {
                    subscriptionHolder.binding.text2.visibility = View.GONE
                }
            }

            viewTypeSms -> {
                val smsHolder = holder as SmsViewHolder
                // Same relay as for calls: onItemBound reports the position captured at bind time.
                smsHolder.bindSms(smsList!![position], object : ItemActionListener<SmsVO> {
                    override fun onItemRemoved(position: Int, m: SmsVO) {
                        smsListener?.onItemRemoved(position, m)
                    }

                    override fun onItemBound(index: Int, m: SmsVO) {
                        smsListener?.onItemBound(position, m)
                    }

                    override fun onItemChanged(position: Int, m: SmsVO) {
                        smsListener?.onItemChanged(position, m)
                    }

                })
                if (position == smsList!!.size - 1 && showFooter) {
                    smsHolder.binding.text2.visibility = View.VISIBLE
                } else {
                    smsHolder.binding.text2.visibility = View.GONE
                }
            }

            viewTypeVerificationPhone -> {
                val verificationPhoneHolder = holder as VerificationPhoneViewHolder
                verificationPhoneHolder.bind(
                    verificationPhoneList!![position], { v -> notifyVerificationPhoneClick(v) })
                if (position == verificationPhoneList!!.size - 1 && showFooter) {
                    verificationPhoneHolder.binding.text2.visibility = View.VISIBLE
                } else {
                    verificationPhoneHolder.binding.text2.visibility = View.GONE
                }
            }

            else -> {
                // The message follows the first non-null list in the same order, so an empty list
                // that was set picks the text. If every list is null, no text is bound.
                // Subscriptions and verification phones share one string.
                val iconTextHolder = holder as IconTextViewHolder
                when {
                    callList != null -> iconTextHolder.bindText(ResourceUtils.getString(R.string.empty_call_history))
                    paymentList != null -> iconTextHolder.bindText(ResourceUtils.getString(R.string.empty_payment_history))
                    subscriptionList != null -> iconTextHolder.bindText(ResourceUtils.getString(R.string.empty_number_history))
                    smsList != null -> iconTextHolder.bindText(ResourceUtils.getString(R.string.empty_sms_history))
                    verificationPhoneList != null -> iconTextHolder.bindText(
                        ResourceUtils
                            .getString(R.string.empty_number_history)
                    )
                }
            }
        }
    }

    /**
     * viewType is a value from getItemViewType; only the empty-row holder receives parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeCall -> CallViewHolder.create(activity)
            viewTypePayment -> PaymentViewHolder.create(activity)
            viewTypeSubscription -> SubscriptionViewHolder.create(activity)
            viewTypeSms -> SmsViewHolder.create(activity)
            viewTypeVerificationPhone -> VerificationPhoneViewHolder.create(activity)
            else -> IconTextViewHolder.create(activity, parent)
        }
    }

    /**
     * Does nothing when no subscription listener has been set.
     */
    private fun notifySubscriptionClick(it: Subscription) {
        subscriptionListener?.onValueChanged(it)
    }

    /**
     * Does nothing when no verification phone listener has been set.
     */
    private fun notifyVerificationPhoneClick(verificationPhone: VerificationPhone) {
        verificationPhoneListener?.onValueChanged(verificationPhone)
    }


}
