/*
 * Binds one cloud-contact list row into an operation bar and routes its taps. bindContact gives
 * the row one of three looks. A row whose name equals a formatted resource string opens the invite
 * screen, a row whose name equals another resource string opens registration, and any other row is
 * a real contact. Tapping a contact either toggles its expanded phone list, which bindContact then
 * draws as child rows on the next bind, or goes through callPhone. callPhone resolves the account
 * and passes it to the listener's AccountSelectListener. A long press opens a popup whose replace
 * and delete actions are reported to the ItemChangeListener.
 */
package tel.pingme.ui.viewHolder

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.OperationBarBinding
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import logging.Logger
import io.reactivex.Observable
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.AccountInfo
import tel.pingme.been.PhoneInfo
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountSelectListener
import tel.pingme.widget.ItemChangeListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder

class CloudContactViewHolder(activity: BaseActivity, root: OperationBarBinding)
        : BaseViewHolder<OperationBarBinding>(activity, root) {
    fun bindContact(cloudContact: CloudContact, callNewPhone: ContactActionListener?
                    , position: Int, listener: ItemChangeListener<CloudContact>) {
        n_2.w(cloudContact)
        val resourceUtils = ResourceUtils
        binding.operationHolder.addAdjuster(
                ColorAdjuster(resourceUtils.getColor(R.color.colorId49)))
        binding.operationHolder.text = cloudContact.name
        // Contact rows get start and end padding here; the two special rows below replace it with
        // start padding only.
        binding.operationHolder.setPadding(
                resourceUtils.getDimensionPixelSize(R.dimen.dimenId5)
                , 0
                , resourceUtils.getDimensionPixelSize(R.dimen.dimenId42), 0)
        binding.operationHolder.setOnClickListener {
            ignoreClick(it)
        }
        binding.operationHolder.setOnLongClickListener(null)
        binding.contentLayout.removeAllViews()

        val name = cloudContact.name
        // The invite marker is the xb resource used as a format with the za resource as its
        // argument; plain string equality decides the match, so a contact with exactly this name
        // is styled as the invite row.
        val format = String.format(resourceUtils.getStringOf(R.string.xb), resourceUtils.getStringOf(R.string.za))

        if (name == format) {
            binding.operationHolder.setPadding(resourceUtils.getDimensionPixelSize(R.dimen.dimenId5)
                    , 0, 0, 0)
            binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.colorId5))
            binding.operationHolder.setShowState(false)
            binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.colorId54))
            binding.operationHolder.setOnClickListener {
                onInviteClick(this, it)
            }
        } else {
            // The second marker compares the name against resource T and turns the row into the
            // registration entry.
            if (cloudContact.name == resourceUtils.getString(R.string.T)) {
                binding.operationHolder.setPadding(resourceUtils.getDimensionPixelSize(R.dimen.dimenId5)
                        , 0, 0, 0)
                binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.colorId5))
                binding.operationHolder.setShowState(false)
                binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.colorId54))
                binding.operationHolder.setOnClickListener {
                    onRegisterClick(this, it)
                }
            } else {
                binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.colorId42))
                binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.colorId53))
                // Both branches set the show state explicitly, because a reused holder may still
                // show the drawable from an earlier chat-capable contact.
                if (cloudContact.isCanChat) {
                    binding.operationHolder.setShowState(true)
                    binding.operationHolder.setDrawable(R.mipmap.t4)
                } else {
                    binding.operationHolder.setShowState(false)
                }

                binding.operationHolder.setOnClickListener {
                    onContactClick(cloudContact, callNewPhone, position, this, it)
                }

                binding.operationHolder.setOnLongClickListener {
                    onContactLongClick(this, listener, cloudContact, it)
                }


                // The child rows are cleared before inflating, so rebinding the same holder after
                // an expand toggle does not stack duplicate phone rows.
                if (cloudContact.isShowingMultiContact
                        && !cloudContact.phoneList.isNullOrEmpty()) {
                    binding.contentLayout.removeAllViews()

                    // Each phone row fills the width at the dimenId19 height.
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , resourceUtils.getDimensionPixelSize(R.dimen.dimenId19))
                    cloudContact.phoneList.forEach { info ->
                        n_2.w(info)
                        // Inflating with a null parent leaves the row without layout params, so
                        // the layoutParams given to addView are the ones it uses.
                        val inflate = LayoutInflater.from(activity).inflate(
                                R.layout.Y0, null)
                        val superTextView = inflate.findViewById(R.id.Z5) as SuperTextView
                        superTextView.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId48)))
                        superTextView.text = info.phone
                        if (info.canChat) {
                            superTextView.setShowState(true)
                            superTextView.setDrawable(R.mipmap.t4)
                        } else {
                            superTextView.setShowState(false)
                        }

                        superTextView.setOnClickListener {
                            onPhoneClick(this, info, callNewPhone, it)
                        }
                        binding.contentLayout.addView(inflate, layoutParams)
                    }
                } else {
                    // A collapsed contact, or one with no phones, drops any child rows left from
                    // the holder's previous binding.
                    binding.contentLayout.removeAllViews()
                }
            }

        }
    }

    /**
     * With more than one phone a tap only toggles expansion; with exactly one it calls that
     * number; a null or empty phone list does nothing.
     */
    private fun onContactClick(cloudContact: CloudContact, callNewPhone: ContactActionListener?
                               , position: Int, _this: CloudContactViewHolder, it: View) {
        if (cloudContact.phoneList != null && cloudContact.phoneList.size > 1) {
            // Only the model flag flips here, and onExpandChanged(position) lets the owner rebind
            // this row so bindContact redraws it. For example, with 3 phones the first tap shows
            // three child rows and the second tap clears them.
            cloudContact.isShowingMultiContact = !cloudContact.isShowingMultiContact
            callNewPhone?.onExpandChanged(position)
        } else {
            if (cloudContact.phoneList != null && cloudContact.phoneList.size == 1) {
                // A null entry in a one-element list ends the click without calling.
                val phoneInfo = cloudContact.phoneList[0] ?: return
                _this.callPhone(AccountInfo(phoneInfo.phone, phoneInfo.telCode)
                        , callNewPhone?.callNewPhone)
            }
        }
    }

    /**
     * Builds the anchor rectangle and touch point for the popup and offers replace and delete
     * actions for the pressed contact.
     */
    private fun onContactLongClick(_this: CloudContactViewHolder,
                                   listener: ItemChangeListener<CloudContact>,
                                   tmp: CloudContact, it: View): Boolean {
        // popup anchor: left, top, right, bottom, touch x, touch y
        val positions = IntArray(6)
        // For example, a view at window (20, 300) that measures 200×60 gives [20, 300, 220, 360,
        // touchX, touchY].
        val parentPosition = intArrayOf(0, 0)
        it.getLocationInWindow(parentPosition)
        positions[0] = parentPosition[0]
        positions[1] = parentPosition[1]
        positions[2] = parentPosition[0] + it.measuredWidth
        positions[3] = parentPosition[1] + it.measuredHeight
        positions[4] = _this.binding.operationHolder.touchX
        positions[5] = _this.binding.operationHolder.touchY

        PopupMenuBuilder(_this.activity)
                .setLocation(positions)
                .addItem(MessageItem(R.string.fb, object : ViewClickListener {
                    override fun onClick(view: View) {
                        listener.onItemReplaced(0, tmp)
                    }
                }, false))

                .addItem(MessageItem(R.string.b1, object : ViewClickListener {
                    override fun onClick(view: View) {
                        // Delete asks first: onItemBound, the owner's delete callback, runs only
                        // from the dialog's b1 button, which then dismisses the dialog.
                        MessageDialogBuilder(_this.activity)
                                .setMessage(R.string.f1)
                                .setCancelButton(R.string.b1, DialogInterface.OnClickListener { dialog, _ ->
                                    listener.onItemBound(0, tmp)
                                    dialog.dismiss()
                                }, true)
                                .setConfirmButton(R.string.Ha)
                                .create().show()
                    }
                }, true
                ))
                .build().show()
        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true

    }

    /**
     * A tap on an expanded phone row calls that exact number and skips the phone-count logic in
     * onContactClick.
     */
    private fun onPhoneClick(_this: CloudContactViewHolder, phoneInfo: PhoneInfo
                             , callNewPhone: ContactActionListener?, it: View) {
        _this.callPhone(AccountInfo(phoneInfo.phone, phoneInfo.telCode)
                , callNewPhone?.callNewPhone)
    }

    private fun onInviteClick(_this: CloudContactViewHolder, it: View) {
        InviteFriendActivity.start(_this.activity)
    }

    private fun onRegisterClick(_this: CloudContactViewHolder, it: View) {
        RegisterActivity.start(_this.activity
                , ResourceUtils.getString(R.string.oc)
                , 10)
    }

    private fun ignoreClick(view: View) {

    }

    companion object Factory {
        /**
         * The binding is inflated without a parent, so the caller or adapter supplies the layout
         * params.
         */
        fun create(activity: BaseActivity): CloudContactViewHolder {
            val binding = OperationBarBinding.inflate(activity.getLayoutInflater())
            return CloudContactViewHolder(activity, binding)
        }

    }

    /**
     * Emits the stored account list once and maps it to the account to use; the result, or the
     * passed account on error, goes to callNewPhone. CountryUtils' tel code is set as a side
     * effect before the callback runs.
     */
    private fun callPhone(account: AccountInfo, callNewPhone: AccountSelectListener?) {
        activity.subscribeAutoReset("newNumber", Observable.create<List<AccountInfo>> {
            it.onNext(PingMeApplication.mApp.cacheDaoManager
                    .getMyAddressPhoneList())
        }.map { accounts ->
            // prefer the stored account with the same phone number
            for (info in accounts) {
                // Only the phone number is compared, so the stored account's tel code wins. For
                // example, passed ("123", "44") and stored ("123", "1") set the tel code to "1"
                // and hand on the stored account.
                if (info.phone == account.phone) {
                    CountryUtils.setTelCode(info.telCode)
                    n_2.t("info $info")
                    return@map info
                }
            }

            n_2.t("account $account")
            // With no stored match, the passed account and its own tel code are used unchanged.
            CountryUtils.setTelCode(account.telCode)
            account
        }, {
            // A null callNewPhone drops the result, but the tel code has already been changed.
            callNewPhone?.onAccountSelected(it)
        }, { t ->
            // 失败走默认通道
            Logger.e(t)
            callNewPhone?.onAccountSelected(account)
        }, true)
    }

    /**
     * Implemented by the list owner: onExpandChanged must rebind the given position, and
     * callNewPhone receives the resolved account.
     */
    interface ContactActionListener {
        fun onExpandChanged(position: Int)
        val callNewPhone: AccountSelectListener?
    }

}
