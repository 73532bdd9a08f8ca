/*
 * Binds one cloud contact row in a list as an invite row, a registration row, or an ordinary
 * contact. bindContact first resets the recycled view's padding, phone rows and listeners, then
 * picks the mode by comparing the contact name with two localized strings. An ordinary contact
 * either expands to show one row per phone or, with a single phone, resolves an account through
 * fetchAccount. fetchAccount looks that phone up in the cached address list, selects the country
 * by dial code and passes the result to the listener's callback.
 */
package unnamed

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import app.dialog.MessageDialogBuilder
import app.dialog.PopupMenuBuilder
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import logging.Logger
import io.reactivex.Observable
import kotlinx.android.synthetic.main.cloud_contact_view_holder_layout.view.*
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AccountInfo
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.RegisterActivityPingMeUpdate
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountInfoCallback
import tel.pingme.widget.ItemUpdater
import tel.pingme.widget.NavItem
import tel.pingme.widget.ViewCallback

class CloudContactHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {
    companion object {
        /**
         * Inflates the row layout without a parent view.
         */
        fun create(activity: BaseActivity): CloudContactHolder {
            return CloudContactHolder(
                activity,
                LayoutInflater.from(activity).inflate(R.layout.cloud_contact_view_holder_layout, null)
            )
        }
    }

    /**
     * The list owner supplies this: onSelected receives the row position after a multi-phone
     * contact toggles its expansion, and callback receives the account that fetchAccount resolves.
     */
    interface ContactListener {
        val callback: AccountInfoCallback?
        fun onSelected(position: Int)
    }

    /**
     * Call this on every bind because the view is reused; position only flows back through
     * onSelected, and listener is invoked from the long-press menu items.
     */
    fun bindContact(
        cloudContact: CloudContact,
        contactListener: ContactListener?,
        position: Int,
        listener: ItemUpdater<CloudContact>
    ) {
        o_2.w(cloudContact)
        itemView.contact.addAdjuster(CircleRevealAdjuster(ResourceUtils.helper.getColor2(R.color.color_d3d3d3)))
        itemView.contact.text = cloudContact.name
        itemView.contact.setPadding(ResourceUtils.helper.getDimensionPixels(R.dimen.dp_15), 0, ResourceUtils.helper.getDimensionPixels(R.dimen.dp_5), 0)
        // Drops phone rows and any long-press handler left from a previous contact; only ordinary
        // contacts install a new long-press handler below.
        itemView.list.removeAllViews()
        itemView.contact.setOnLongClickListener(null)
        // A no-op handler replaces the previous click handler, and each branch below then sets its
        // own.
        itemView.contact.setOnClickListener {

        }
        // Special rows are recognised only by name: the invite text formatted with the app name
        // marks the invite row, and the registered_by string marks the registration row.
        if (cloudContact.name == String.format(
                ResourceUtils.helper.getString2(R.string.invite_to_using),
                ResourceUtils.helper.getString2(R.string.app_name)
            )
        ) {
            itemView.contact.setPadding(ResourceUtils.helper.getDimensionPixels(R.dimen.dp_15), 0, 0, 0)
            itemView.contact.setTextColor(ResourceUtils.helper.getColor2(R.color.colorBlack))
            itemView.contact.setShowState(false)
            itemView.contact.setBackgroundColor(ResourceUtils.helper.getColor2(R.color.white))
            itemView.contact.setOnClickListener { InviteFriendActivity.start(getActivity()) }
        } else if (cloudContact.name == ResourceUtils.helper.getString2(R.string.registered_by)) {
            itemView.contact.setPadding(ResourceUtils.helper.getDimensionPixels(R.dimen.dp_15), 0, 0, 0)
            itemView.contact.setTextColor(ResourceUtils.helper.getColor2(R.color.colorBlack))
            itemView.contact.setShowState(false)
            itemView.contact.setBackgroundColor(ResourceUtils.helper.getColor2(R.color.white))
            itemView.contact.setOnClickListener {
                // Starts registration with the register_phone text and request code 100.
                RegisterActivityPingMeUpdate.launch(getActivity(), ResourceUtils.helper.getString2(R.string.register_phone), 100)
            }
        } else {
            itemView.contact.setTextColor(ResourceUtils.helper.getColor2(R.color.item_text))
            itemView.contact.setBackgroundColor(ResourceUtils.helper.getColor2(R.color.color_f1f1f5))
            if (cloudContact.isCanChat) {
                itemView.contact.setShowState(true)
                itemView.contact.setDrawable(R.drawable.appwidget_settings_ind_on_mtrl_alpha)
            } else {
                itemView.contact.setShowState(false)
            }
            itemView.contact.setOnClickListener {
                // Elvis binds tighter than the comparison, so a null phone list counts as zero.
                // Two or more phones make a click flip the expansion and ask the owner to rebind;
                // exactly one phone resolves that number; none does nothing.
                if (cloudContact.phoneList?.size ?: 0 > 1) {
                    cloudContact.isShowingMultiContact = !cloudContact.isShowingMultiContact
                    contactListener?.onSelected(position)
                } else {
                    if (cloudContact.phoneList?.size == 1) {
                        val phone = cloudContact.phoneList?.get(0) ?: return@setOnClickListener
                        val account = AccountInfo(phone.phone, phone.telCode)
                        fetchAccount(account, contactListener?.callback)
                    }
                }
            }
            itemView.contact.setOnLongClickListener {
                // This local array shadows the position parameter and receives the row's window
                // coordinates.
                val position = IntArray(2)
                it.getLocationInWindow(position)
                // The menu anchor is the row's left, top, right and bottom, followed by the last
                // touch point.
                PopupMenuBuilder(getActivity()).setLocation(intArrayOf(position[0], position[1], position[0] + it.measuredWidth, position[1] + it.measuredHeight, itemView.contact.touchX, itemView.contact.touchY))
                    .addItem(NavItem(R.string.rename, object : ViewCallback {
                        override fun onClick(view: View?) {
                            listener.setAt(0, cloudContact)
                        }
                    }, false))
                    .addItem(NavItem(R.string.delete, object : ViewCallback {
                        override fun onClick(view: View?) {
                            MessageDialogBuilder(getActivity())
                                .setMessageResId(R.string.deleting_contact_alert)
                                .setNegativeButtonFull(R.string.delete, DialogInterface.OnClickListener { di, _ ->
                                    listener.insertAt(0, cloudContact)
                                    di.dismiss()
                                }, true).setPositiveButton(R.string.cancel)
                                .build().show()
                        }
                    }, true)).build().show()
                // Returning true consumes the long press, so the click handler does not also fire.
                true
            }
            // Phone rows are built only while the contact is expanded and has phones; otherwise
            // the list is emptied, so a collapsed contact shows none.
            if (cloudContact.isShowingMultiContact && !cloudContact.phoneList.isNullOrEmpty()) {
                itemView.list.removeAllViews()
                // Each phone row fills the width and uses the dp_45 dimension as its height.
                val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.helper.getDimensionPixels(R.dimen.dp_45))
                cloudContact.phoneList.forEach { phone ->
                    o_2.w(phone)
                    val view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cloud_contact_phone_item, null)
                    val textView = view.findViewById<SuperTextView>(R.id.name)
                    textView.addAdjuster(CircleRevealAdjuster(ResourceUtils.helper.getColor2(R.color.color_d2d2d2)))
                    textView.text = phone.phone
                    if (phone.canChat == true) {
                        textView.setShowState(true)
                        textView.setDrawable(R.drawable.appwidget_settings_ind_on_mtrl_alpha)
                    } else {
                        textView.setShowState(false)
                    }
                    // Tapping a phone row resolves that specific number instead of the first one.
                    textView.setOnClickListener {
                        val account = AccountInfo(phone.phone, phone.telCode)
                        fetchAccount(account, contactListener?.callback)
                    }
                    itemView.list.addView(view, param)
                }
            } else {
                itemView.list.removeAllViews()
            }
        }
    }

    /**
     * The first cached entry whose phone equals account.phone wins, and its stored telCode selects
     * the country. If no entry matches, account is returned unchanged with its own telCode.
     */
    private fun fetchAccount(account: AccountInfo, callback: AccountInfoCallback?) {
        getActivity().subscribeCached("newNumber", Observable.create<List<AccountInfo>> {
            it.onNext(PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList())
        }.map {
            for (info in it) {
                if (info.phone == account.phone) {
                    CountryUtils.selectCountryByTelCode(info.telCode)
                    o_2.t("info $info")
                    return@map info
                }
            }
            o_2.t("account $account")
            CountryUtils.selectCountryByTelCode(account.telCode)
            return@map account
        }, {
            callback?.accept(it)
        }, {
            // On error the original account is still passed on, so callback gets an account even
            // when the lookup fails.
            Logger.e(it)
            callback?.accept(account)
        }, true)
    }
}
