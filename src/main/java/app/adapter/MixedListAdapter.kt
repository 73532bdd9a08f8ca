/*
 * Shows one of five lists (calls, payments, subscriptions, SMS or verification phones) in a
 * RecyclerView, or else a single placeholder row. The first non-empty list in that order decides
 * the view type of every row and the item count, so filling an earlier list replaces what is
 * shown. Set methods swap a whole list and redraw everything, add methods append and notify only
 * the inserted range, and removeCall and removeSms delete by index and return the removed item.
 * Row events from the holders are forwarded to listeners stored through the setters, which may
 * still be unset.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.Call
import tel.pingme.been.Payment
import tel.pingme.been.SmsVO
import tel.pingme.been.Subscription
import tel.pingme.been.VerificationPhone
import tel.pingme.ui.viewHolder.CallHistoryHolder
import tel.pingme.ui.viewHolder.HistoryViewHolder
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.PaymentViewHolder
import tel.pingme.ui.viewHolder.SmsViewHolder2
import tel.pingme.ui.viewHolder.VerificationViewHolder
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemEditor
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.ValueCallback2

/**
 * 控制首选显示的是 calls
 */
class MixedListAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Listeners may stay null; each forwarding call uses ?. so events are dropped until a listener
     * is set.
     */
    private var callListener: ItemEditor<Call>? = null
    private var smsListener: ItemEditor<SmsVO>? = null
    private var reSubListener: ValueCallback2<Subscription>? = null
    private var reVerificationListener: ValueCallback2<VerificationPhone>? = null
    /**
     * Null and empty lists both count as empty when the view type is chosen, but in the
     * placeholder a non-null empty list still selects the message.
     */
    private var calls: MutableList<Call>? = null
    private var payments: MutableList<Payment>? = null
    private var subscriptions: MutableList<Subscription>? = null
    private var verificationPhones: MutableList<VerificationPhone>? = null
    private var smss: MutableList<SmsVO>? = null
    private val TYPE_CALL = 1
    private val TYPE_PAYMENT = 2
    private val TYPE_SUBSCRIPTION = 3
    private val TYPE_SMS = 4
    private val TYPE_VERIFICATION = 5
    /**
     * Placeholder type used when every list is null or empty.
     */
    private val TYPE_EMPTY = 255

    fun removeCall(i: Int): Call? {
        // Returns null and notifies nothing when calls is empty or i is out of range.
        if (isCallsEmpty().not() && calls!!.size > i) {
            val call = calls!!.removeAt(i)
            if (calls!!.isEmpty()) {
                // Another list or the placeholder takes over every row.
                notifyDataSetChanged()
                return call
            }
            notifyItemRemoved(i)
            // The rows from i to the end shift up by one, so their bound positions are refreshed.
            notifyItemRangeChanged(i, calls?.size!! - i)
            return call
        }
        return null
    }

    fun removeSms(i: Int): SmsVO? {
        // Returns null and notifies nothing when the SMS list is empty or i is out of range.
        if (isSmsEmpty().not() && smss!!.size > i) {
            val sms = smss!!.removeAt(i)
            notifyItemRemoved(i)
            notifyItemRangeChanged(i, smss?.size!! - i)
            return sms
        }
        return null
    }

    /**
     * These checks treat null and empty alike.
     */
    fun isCallsEmpty() = calls.run { this == null || this.isEmpty() }
    fun isPaymentsEmpty() = payments.run { this == null || this.isEmpty() }
    fun isSmsEmpty() = smss.run { this == null || this.isEmpty() }
    fun isSubscriptionsEmpty() = subscriptions.run { this == null || this.isEmpty() }
    fun isVerificationPhonesEmpty() = verificationPhones.run { this == null || this.isEmpty() }

    fun setCalls(calls: MutableList<Call>) {
        this.calls = calls
        notifyDataSetChanged()
    }

    fun addCalls(calls: List<Call>) {
        if (calls.isNotEmpty()) {
            if (this.calls == null) {
                // The list is created on first append so later appends can add to it.
                this.calls = ArrayList()
            }
            this.calls?.addAll(calls)
            // Start index of the new rows, e.g. a list of 5 after adding 2 gives start 3 and count
            // 2.
            notifyItemRangeInserted(this.calls!!.size - calls.size, calls.size)
        }
    }

    fun addPayments(payment: List<Payment>) {
        if (payment.isNotEmpty()) {
            // Same append pattern as addCalls, applied to payments.
            if (this.payments == null) {
                this.payments = ArrayList()
            }
            this.payments?.addAll(payment)
            notifyItemRangeInserted(this.payments!!.size - payment.size, payment.size)
        }
    }

    fun addSmss(smss: List<SmsVO>) {
        if (smss.isNotEmpty()) {
            if (this.smss == null) {
                this.smss = ArrayList()
            }
            this.smss?.addAll(smss)
            notifyItemRangeInserted(this.smss!!.size - smss.size, smss.size)
        }
    }

    fun addSubscriptions(subs: List<Subscription>) {
        if (subs.isNotEmpty()) {
            if (this.subscriptions == null) {
                this.subscriptions = ArrayList()
            }
            this.subscriptions?.addAll(subs)
            notifyItemRangeInserted(this.subscriptions!!.size - subs.size, subs.size)
        }
    }

    fun addVerificationPhones(subs: List<VerificationPhone>) {
        if (subs.isNotEmpty()) {
            if (this.verificationPhones == null) {
                this.verificationPhones = ArrayList()
            }
            this.verificationPhones?.addAll(subs)
            notifyItemRangeInserted(this.verificationPhones!!.size - subs.size, subs.size)
        }
    }

    /**
     * Listeners are read when an event fires, so they can be set before or after the data.
     */
    fun setCallListener(listener: ItemEditor<Call>) {
        this.callListener = listener
    }

    fun setSmsListener(listener: ItemEditor<SmsVO>) {
        this.smsListener = listener
    }

    fun setReSubListener(reSubVirtualPhoneListener: ValueCallback2<Subscription>) {
        this.reSubListener = reSubVirtualPhoneListener
    }

    fun setReVerificationListener(reVerificationPhoneListener: ValueCallback2<VerificationPhone>) {
        this.reVerificationListener = reVerificationPhoneListener
    }

    fun setPayments(payments: MutableList<Payment>) {
        this.payments = payments
        notifyDataSetChanged()
    }

    fun setSmss(smss: MutableList<SmsVO>) {
        this.smss = smss
        notifyDataSetChanged()
    }

    fun setSubscriptions(subscriptions: MutableList<Subscription>) {
        this.subscriptions = subscriptions
        notifyDataSetChanged()
    }

    fun setVerificationPhones(verificationPhones: MutableList<VerificationPhone>) {
        this.verificationPhones = verificationPhones
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val type = getItemViewType(0)
        // The placeholder yields one row; otherwise the count is the size of the chosen list,
        // which is non-null because that type is chosen only when the list has items.
        return when (type) {
            TYPE_CALL -> calls!!.size
            TYPE_PAYMENT -> payments!!.size
            TYPE_SUBSCRIPTION -> subscriptions!!.size
            TYPE_SMS -> smss!!.size
            TYPE_VERIFICATION -> verificationPhones!!.size
            else -> 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Priority order is calls, payments, subscriptions, SMS, then verification phones; e.g.
        // with calls empty and 3 payments, every row is a payment. The position argument is not
        // used.
        val type = when {
            calls != null && calls!!.size != 0 -> TYPE_CALL
            payments != null && payments!!.size != 0 -> TYPE_PAYMENT
            subscriptions != null && subscriptions!!.size != 0 -> TYPE_SUBSCRIPTION
            smss != null && smss!!.size != 0 -> TYPE_SMS
            verificationPhones != null && verificationPhones!!.size != 0 -> TYPE_VERIFICATION
            else -> TYPE_EMPTY
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The type is read once for the whole adapter, so it matches the holder that
        // onCreateViewHolder built.
        when (getItemViewType(0)) {
            TYPE_CALL -> (holder as CallHistoryHolder).bind(calls!![position], object : ItemEditor<Call> {
                override fun moveAt(i: Int, m: Call) {
                    callListener?.moveAt(i, m)
                }

                override fun insertAt(i: Int, m: Call) {
                    callListener?.insertAt(position, m)
                }

                override fun replaceAt(i: Int, m: Call) {
                    callListener?.replaceAt(i, m)
                }

            })
            TYPE_PAYMENT -> (holder as PaymentViewHolder).bindPayment(payments!![position])
            TYPE_SUBSCRIPTION -> (holder as HistoryViewHolder).bind(subscriptions!![position], object : ValueCallback2<Subscription> {
                override fun accept(m: Subscription) {
                    reSubListener?.accept(m)
                }
            })
            // SMS holder events map onto ItemEditor calls: a removal goes to moveAt, a binding to
            // insertAt and a change to replaceAt.
            TYPE_SMS -> (holder as SmsViewHolder2).bind(smss!![position], object : ItemActionListener<SmsVO> {
                override fun onItemRemoved(i: Int, m: SmsVO) {
                    smsListener?.moveAt(i, m)
                }

                override fun onItemBound(i: Int, m: SmsVO) {
                    smsListener?.insertAt(position, m)
                }

                override fun onItemChanged(i: Int, m: SmsVO) {
                    smsListener?.replaceAt(i, m)
                }

            })
            TYPE_VERIFICATION -> (holder as VerificationViewHolder).bindVerification(verificationPhones!![position], object : ValueCallback2<VerificationPhone> {
                override fun accept(m: VerificationPhone) {
                    reVerificationListener?.accept(m)
                }
            })
            else -> (holder as IconTextViewHolder).run {
                // The first non-null list picks the empty message, e.g. a set but empty call list
                // shows the recent-number hint; if every list is null, no text is bound.
                when {
                    calls != null -> bindText(ResourceUtils.helper.getString(R.string.add_recent_num))
                    payments != null -> bindText(ResourceUtils.helper.getString(R.string.payment_number_empty))
                    subscriptions != null -> bindText(ResourceUtils.helper.getString(R.string.no_virtual_sim))
                    smss != null -> bindText(ResourceUtils.helper.getString(R.string.sms_empty))
                    verificationPhones != null -> bindText(ResourceUtils.helper.getString(R.string.no_virtual_sim))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other type, including the placeholder, gets an IconTextViewHolder.
        return when (viewType) {
            TYPE_CALL -> CallHistoryHolder.create(activity)
            TYPE_PAYMENT -> PaymentViewHolder.create(activity)
            TYPE_SUBSCRIPTION -> HistoryViewHolder.create(activity)
            TYPE_SMS -> SmsViewHolder2.create(activity)
            TYPE_VERIFICATION -> VerificationViewHolder.factory.create(activity)
            else -> IconTextViewHolder.create(activity, parent)
        }
    }
}
