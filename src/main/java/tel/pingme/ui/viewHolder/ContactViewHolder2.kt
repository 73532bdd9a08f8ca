/*
 * Binds one phone contact row in an operation bar, which can be an invite entry, a register entry
 * or a real contact. The two entries are recognised by their names matching string resources. A
 * real contact with several numbers can be expanded. A tap flips showingMultiContact on the
 * ContactVO and asks the listener to redraw the position, and the next bind then inflates one
 * sub-row per number into contentLayout. Tapping a number starts an Rx lookup that loads the
 * stored accounts and picks the one with the same phone. It sets the global tel code from that
 * account and hands the account to an AccountSelectListener. With no match or on error, the
 * listener receives a bare AccountInfo built from the phone.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.AccountInfo
import app.model.ContactSubVO
import app.model.ContactVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountSelectListener
import app.binding.OperationBarBinding

class ContactViewHolder2(activity: BaseActivity, view: OperationBarBinding) :
    BaseViewHolder<OperationBarBinding>(activity, view) {

    fun bindContact(contact: ContactVO, callNewPhone: ContactActionListener?, position: Int) {
        val resourceUtils = ResourceUtils
        binding.operationHolder.addAdjuster(ColorAdjuster(resourceUtils.getColor(R.color.contact_adjuster)))
        binding.operationHolder.text = contact.name
        // Real contacts keep padding on both sides; the two entry branches below replace it with
        // start padding only.
        binding.operationHolder.setPadding(
            resourceUtils.getDimen(R.dimen.contact_padding_start),
            0,
            resourceUtils.getDimen(R.dimen.contact_padding_end),
            0
        )
        binding.operationHolder.setOnClickListener { view -> onEmptyClick(view) }
        binding.contentLayout.removeAllViews()
        // Detection works by name alone, exactly as in the cloud contact row: the name must equal
        // invite_entry_format filled with invite_entry_arg.
        if (contact.name == String.format(
                resourceUtils.loadString(R.string.invite_entry_format),
                resourceUtils.loadString(R.string.invite_entry_arg)
            )
        ) {
            binding.operationHolder.setPadding(
                resourceUtils.getDimen(R.dimen.contact_padding_start),
                0,
                0,
                0
            )
            binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.entry_text))
            binding.operationHolder.setShowState(false)
            binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.entry_background))
            binding.operationHolder.setOnClickListener { view -> onInviteClick(view) }
        } else if (contact.name == resourceUtils.getString(R.string.register_entry)) {
            binding.operationHolder.setPadding(
                resourceUtils.getDimen(R.dimen.contact_padding_start),
                0,
                0,
                0
            )
            binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.entry_text))
            binding.operationHolder.setShowState(false)
            binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.entry_background))
            // Tapping the register entry opens the registration screen instead of placing a call.
            binding.operationHolder.setOnClickListener { view -> onRegisterClick(view) }
        } else {
            binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.primary_text))
            binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.item_background))
            if (contact.canChat) {
                binding.operationHolder.setShowState(true)
                binding.operationHolder.setDrawable(R.mipmap.ic_operation)
            } else {
                binding.operationHolder.setShowState(false)
            }
            binding.operationHolder.setOnClickListener { view ->
                onContactItemClick(
                    contact,
                    callNewPhone,
                    position,
                    view
                )
            }
            // Sub-rows are built only when the contact is marked as expanded and has at least one
            // sub-number. Every other real contact falls through to the removeAllViews below,
            // which clears sub-rows left from an earlier bind.
            if (contact.showingMultiContact) {
                if (contact.multiContactList != null && !contact.multiContactList!!.isEmpty()) {
                    // Clearing first means binding the same expanded contact again does not add
                    // duplicate sub-rows.
                    binding.contentLayout.removeAllViews()
                    // One params object is shared by every sub-row: full width, with the height
                    // taken from sub_contact_height.
                    val params: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            resourceUtils.getDimen(R.dimen.sub_contact_height)
                        )

                    for (contactSubVO in contact.multiContactList!!) {
                        // Inflating with a null parent drops the layout attributes of the XML
                        // root; the params passed to addView size the sub-row instead.
                        val view: View =
                            LayoutInflater.from(activity).inflate(R.layout.item_sub_contact, null)
                        val operationHolder: SuperTextView =
                            view.findViewById(R.id.sub_contact_text)
                        operationHolder.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.sub_contact_adjuster)))
                        operationHolder.text = contactSubVO.phone
                        if (contactSubVO.canChat) {
                            operationHolder.setShowState(true)
                            operationHolder.setDrawable(R.mipmap.ic_operation)
                        } else {
                            operationHolder.setShowState(false)
                        }
                        // Each sub-row calls its own number, not the parent contact's main phone.
                        operationHolder.setOnClickListener { view ->
                            onSubContactClick(
                                contactSubVO,
                                callNewPhone,
                                view
                            )
                        }
                        binding.contentLayout.addView(view, params)
                    }
                    // Returning here skips the final removeAllViews, which would otherwise delete
                    // the sub-rows just added.
                    return
                }
            }
            binding.contentLayout.removeAllViews()
        }
    }

    private fun onEmptyClick(view: View) {
    }

    private fun onInviteClick(view: View) {
        InviteFriendActivity.start(activity)
    }

    /**
     * 跳转用户注册界面
     */
    private fun onRegisterClick(view: View) {
        val resourceUtils = ResourceUtils
        val title = resourceUtils.getString(R.string.register_title)
        // The title comes from the register_title resource and is passed to RegisterActivity.start
        // together with the value 10.
        RegisterActivity.start(activity, title, 10)
    }

    private fun onContactItemClick(
        contact: ContactVO,
        callNewPhone: ContactActionListener?,
        position: Int,
        view: View
    ) {
        // A contact expands or collapses only when it is flagged multiContact and holds more than
        // one number. Otherwise the tap calls its main phone, so a list of exactly one number
        // leads straight to a call.
        if (contact.multiContact) {
            if (contact.multiContactList != null && contact.multiContactList!!.size > 1) {
                // The expanded state is stored on the ContactVO, not in the holder, so it stays
                // with the contact when the row is bound again.
                contact.showingMultiContact = !contact.showingMultiContact
                callNewPhone?.onContactToggled(position)
                return
            }
        }

        // With a null ContactActionListener the lookup still runs, but no AccountSelectListener
        // receives the result.
        callNumber(contact.phone, callNewPhone?.getCallNewPhone())
    }

    private fun onSubContactClick(
        sub: ContactSubVO,
        callNewPhone: ContactActionListener?, view: View
    ) {
        callNumber(sub.phone, callNewPhone?.getCallNewPhone())
    }

    private fun callNumber(phone: String, callNewPhone: AccountSelectListener?) {
        // The success and error handlers are registered with the activity under the key
        // "newNumber". The success handler forwards the account to the listener, and the error
        // handler falls back to a bare AccountInfo.
        activity.subscribeAutoReset("newNumber", Observable.create<List<AccountInfo>> { emitter ->
            emitAccount(emitter)
        }.map { list ->
            for (info in list) {
                // The first account whose phone string is exactly equal wins; the same number
                // written in another format would not match.
                if (info.phone == phone) {
                    val countryCode: String = info.telCode
                    // The global tel code is changed as a side effect before the listener receives
                    // the account.
                    CountryUtils.setTelCode(countryCode)
                    n_2.t("info $info")
                    return@map info
                }
            }
            // When no stored account matches, the listener gets an AccountInfo built only from the
            // dialed phone.
            val empty = AccountInfo(phone)
            empty
        }, { info ->
            callNewPhone?.onAccountSelected(info)
        }, { throwable ->
            onLookupError(callNewPhone, phone, throwable)
        }, true
        )
    }

    private fun emitAccount(
        emitter: ObservableEmitter<List<AccountInfo>>
    ) {
        // The stored accounts are read from the application's data manager and emitted as one
        // list.
        val list = PingMeApplication.mApp.cacheDaoManager
            .getMyAddressPhoneList()
        emitter.onNext(list)
    }

    private fun onLookupError(
        callNewPhone: AccountSelectListener?,
        phone: String,
        throwable: Throwable
    ) {
        Logger.e(throwable);
        // After logging, the listener still receives a bare AccountInfo, so an error is handled
        // like a lookup with no match.
        callNewPhone?.onAccountSelected(AccountInfo(phone))
    }

    /**
     * Lets the adapter redraw a toggled row and supply the account listener. getCallNewPhone is
     * asked again on every tap, so the listener it returns can change between taps.
     */
    interface ContactActionListener {
        fun onContactToggled(position: Int)

        fun getCallNewPhone(): AccountSelectListener?
    }

    companion object {
        /**
         * The binding is inflated with the activity's layout inflater and no parent, then wrapped
         * in a new holder.
         */
        fun create(activity: BaseActivity): ContactViewHolder2 {
            val binding = OperationBarBinding.inflate(activity.layoutInflater)
            return ContactViewHolder2(activity, binding)
        }
    }

}
