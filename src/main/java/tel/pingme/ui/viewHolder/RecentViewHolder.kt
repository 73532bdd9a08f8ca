/*
 * Renders one call-history row from a RecentVO and sends its taps to two listener types. bind
 * first rewrites a phone that lacks a country code into "+code number" form and saves it through
 * the repository, then fills the avatar initial, name or add button, the label, time, duration
 * text and missed-call colours. A tap goes to onCallPressed, which may update the saved selected
 * country before passing the national number to the constructor's OnPhoneSelectedListener. A long
 * press opens a popup menu whose items call back into the ItemActionListener given to bind.
 * Factory.create inflates the binding with no parent view.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.n_2
import country.isValidCountry
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.UserSettingsInfo
import app.model.RecentVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder
import app.binding.OperationBinding

/**
 * 通话记录
 */

class RecentViewHolder(
    activity: BaseActivity, itemView: OperationBinding,
    private val listener: RecentContactAdapter.OnPhoneSelectedListener,
    private val onAddClickListener: RecentContactAdapter.OnAddClickListener,
) :
    BaseViewHolder<OperationBinding>(activity, itemView) {

    @SuppressLint("DefaultLocale")
    fun bind(recentVO: RecentVO, listener: ItemActionListener<RecentVO>) {
        n_2.w(recentVO)

        // 号码缺少国家码时补上国家码并更新记录
        if ((!recentVO.phone.contains(" ") || !recentVO.phone.contains("+")) && !LocaleChecker.isSpecialNumber(
                recentVO.phone
            ) && !recentVO.phone.startsWith(" ")
        ) {
            // If getCountryCode returned 86 for "138 0000 0000", the phone becomes "+86
            // 13800000000"; spaces in the old number are removed so that splitting on " " in
            // onCallPressed and onLongPressed gives the national part at index 1.
            val code = StringUtils.getCountryCode(recentVO.phone, recentVO.destCountry)
            recentVO.phone =
                "+" + code + " " + recentVO.phone.trim()
                    .replace(" ", "").removePrefix("+$code")
            // After this save the phone holds both " " and "+", so later binds of the same record
            // skip the rewrite.
            PingMeApplication.mApp.recentManager.updateRecent(recentVO)
        }

        // Special numbers and phones starting with a space get an empty code, so their label reads
        // "(+)" followed by the number.
        val countryCode =
            if (LocaleChecker.isSpecialNumber(recentVO.phone) || recentVO.phone.startsWith(" ")) {
                ""
            } else {
                StringUtils.getCountryCode(recentVO.phone, recentVO.destCountry)
            }

        // Example: "+86 13800000000" loses "+" to become "86 13800000000", then the "86" prefix
        // and the space are removed, leaving "13800000000".
        var number = recentVO.phone.replace("+", "")
        if (number.startsWith(countryCode)) {
            number = number.removePrefix(countryCode).trim()
        }
        if (!StringUtils.isEmptyString(recentVO.name)) {
            // A name starting with a special character hides the avatar, while a leading "(" is
            // shown as "U".
            if (StringUtils.isSpecialChar(recentVO.name[0])) {
                mItemView.title.text = ""
                ToastUtils2.hideIcon(mItemView.title)
            } else {
                val firstText = recentVO.name.subSequence(0, 1).toString()
                if (firstText == "(") {
                    mItemView.title.text = "U"
                } else {
                    mItemView.title.text = firstText
                }
                mItemView.title.setDrawable(ResourceUtils.getDrawable(R.drawable.avatar_background))
            }
            mItemView.status.text = recentVO.name
            mItemView.status.visibility = View.VISIBLE
            mItemView.addButton.visibility = View.GONE
        } else {
            mItemView.title.text = ""
            ToastUtils2.hideIcon(mItemView.title)

            mItemView.status.visibility = View.GONE
            // The add button appears only for unnamed rows that are not "Anonymous", and the
            // enableContacts check below can still hide it.
            mItemView.addButton.visibility =
                if (recentVO.phone.trim() == "Anonymous") View.GONE else View.VISIBLE
            mItemView.addButton.setOnClickListener { view: View ->
                onAddPressed(
                    recentVO,
                    view
                )
            }
        }
        // This is read on each bind, so a config change shows once rows are bound again.
        val enableContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts
        if (!enableContacts) {
            mItemView.addButton.visibility = View.GONE
        }

        if (recentVO.phone.trim() == "Anonymous") {
            mItemView.label.text = "Anonymous"
        } else {
            // Example label: "(+86)13800000000".
            mItemView.label.text = "(+$countryCode)" + number
        }
        mItemView.hint.text = StringUtils.formatTimestamp(recentVO.timeStamp.toLong())

        // A row counts as missed only when it is incoming and its duration is zero or less. An
        // outgoing zero-length call goes to the else branch.
        if (recentVO.duringTime.toLong() <= 0 && !recentVO.isOutCalling) {
            mItemView.subtitle.text = ResourceUtils.getString(R.string.missed_call)
        } else {
            // The value -1001 shows the call_failed text in place of a formatted duration.
            if (recentVO.duringTime != null && recentVO.duringTime == -1001L) {
                mItemView.subtitle.text = ResourceUtils.getString(R.string.call_failed)
            } else {
                mItemView.subtitle.text = StringUtils.formatDuration(recentVO.duringTime.toLong())
            }
        }

        if (recentVO.isOutCalling) {
            mItemView.primaryButton
                .setDrawable(R.mipmap.ic_outgoing_call)
        } else {
            mItemView.primaryButton
                .setDrawable(R.mipmap.ic_incoming_call)
        }
        // A tap uses the constructor's OnPhoneSelectedListener, while a long press uses the
        // ItemActionListener passed to bind, which shadows the field of the same name.
        mItemView.operations.setOnClickListener { view -> onCallPressed(recentVO, view) }
        mItemView.operations.setOnLongClickListener {
            onLongPressed(
                recentVO,
                listener,
                it
            )
        }
        // This repeats the missed test from above so the colours match the subtitle. Both branches
        // set colours so a reused row does not keep the previous row's colour.
        if (recentVO.duringTime.toLong() <= 0 && !recentVO.isOutCalling) {
            mItemView.status.setTextColor(ResourceUtils.getColor(R.color.missed_call_text))
            mItemView.label.setTextColor(ResourceUtils.getColor(R.color.missed_call_text))
            mItemView.subtitle.setTextColor(ResourceUtils.getColor(R.color.missed_call_text))
        } else {
            mItemView.status.setTextColor(ResourceUtils.getColor(R.color.call_record_text))
            mItemView.label.setTextColor(ResourceUtils.getColor(R.color.call_record_text))
            mItemView.subtitle.setTextColor(ResourceUtils.getColor(R.color.call_record_text))

        }
    }


    /**
     * xy starts at -1,-1 and is filled with the button's screen position before it is handed to
     * onAddClick along with the record.
     */
    private fun onAddPressed(recentVO: RecentVO, view: View) {
        n_2.t("add recentVO $recentVO")
        val xy = intArrayOf(-1, -1)
        view.getLocationOnScreen(xy)
        onAddClickListener.onAddClick(xy, recentVO)
    }

    /**
     * Special numbers ignore taps. For "+86 13800000000" the split gives "13800000000", and a
     * phone with no space is passed whole.
     */
    private fun onCallPressed(recentVO: RecentVO, view: View) {
        if (LocaleChecker.isSpecialNumber(recentVO.phone)) {
            return
        }
        val phoneArry = recentVO.phone.split(" ")
        val phone = if (phoneArry.size > 1) phoneArry[1] else phoneArry[0]
        n_2.t("phone $phone")
        val manager = UserSettingsManager
        val info: UserSettingsInfo = manager.getUserSettingsInfo()
        // The saved selected country is changed only when it differs from the record's destCountry
        // and that country passes isValidCountry. The second argument is false after such a change
        // and true otherwise.
        if (info.MY_SELECT_COUNTRY != recentVO.destCountry && isValidCountry(recentVO.destCountry)) {
            info.MY_SELECT_COUNTRY = recentVO.destCountry
            manager.saveUserSettingsInfo(info)
            listener.onPhoneSelected(phone, false, false)
        } else {
            listener.onPhoneSelected(phone, true, false)
        }
    }

    /**
     * This always returns true, so the long press is consumed. The location array holds the view's
     * window rectangle, followed by the last touch point recorded on operations.
     */
    private fun onLongPressed(
        recentVO: RecentVO,
        listener: ItemActionListener<RecentVO>,
        view: View
    ): Boolean {
        val xy = intArrayOf(0, 0)
        view.getLocationInWindow(xy)
        val phoneArry = recentVO.phone.split(" ")
        val phone = if (phoneArry.size > 1) phoneArry[1] else phoneArry[0]
        n_2.t("phone $phone")

        val contacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
        // A contact matches when its text contains the national number, and an empty number
        // matches every contact. Only the first match opens the contact menu, because the method
        // returns right after showing it.
        for (contact in contacts) {
            if (contact.contains(phone)) {
                PopupMenuBuilder(activity)
                    .setLocation(
                        intArrayOf(
                            xy[0],
                            xy[1],
                            xy[0] + view.measuredWidth,
                            xy[1] + view.measuredHeight,
                            mItemView.operations.touchX,
                            mItemView.operations.touchY
                        )
                    )
                    .addItem(MessageItem(R.string.contact_menu_action,
                        object : ViewClickListener {
                            override fun onClick(view: View) {
                                // onItemChanged runs only from the dialog button labelled
                                // contact_menu_action, which is set through setCancelButton. The
                                // confirm slot only shows the cancel text.
                                MessageDialogBuilder(activity)
                                    .setMessage(R.string.contact_menu_action_confirm)
                                    .setCancelButton(R.string.contact_menu_action, { dialog: DialogInterface, _: Int ->
                                        listener.onItemChanged(position, recentVO)
                                        dialog.dismiss()
                                    }, false)
                                    .setConfirmButton(R.string.cancel)
                                    .create()
                                    .show()
                            }
                        },
                        false
                    ))
                    .addItem(
                        MessageItem(R.string.record_menu_action,
                        object : ViewClickListener {
                            override fun onClick(view: View) {
                                listener.onItemBound(position, recentVO)
                            }
                        },
                        true
                    ))
                .build().show()
                return true
            }
        }

        // When no contact matches, the number menu is shown instead. Its first item asks for
        // confirmation before calling onItemRemoved.
        PopupMenuBuilder(activity)
            .setLocation(
                intArrayOf(
                    xy[0],
                    xy[1],
                    xy[0] + view.measuredWidth,
                    xy[1] + view.measuredHeight,
                    mItemView.operations.touchX,
                    mItemView.operations.touchY
                )
            )
            .addItem(MessageItem(R.string.number_menu_action,
                object : ViewClickListener {
                    override fun onClick(view: View) {
                        MessageDialogBuilder(activity)
                            .setMessage(R.string.number_menu_action_confirm)
                            .setCancelButton(R.string.number_menu_action, { dialog: DialogInterface, _: Int ->
                                listener.onItemRemoved(position, recentVO)
                                dialog.dismiss()
                            }, true)
                            .setConfirmButton(R.string.cancel)
                            .create()
                            .show()
                    }
                },
                false
            ))
            .addItem(
                MessageItem(
                    R.string.record_menu_action,
                    object : ViewClickListener {
                        override fun onClick(view: View) {
                            listener.onItemBound(position, recentVO)
                        }
                    },
                    true
                )
            ).build()
            .show()
        return true
    }

    companion object Factory {
        /**
         * The binding is inflated without a parent, so its root gets no layout params from a
         * parent.
         */
        fun create(
            activity: BaseActivity,
            listener: RecentContactAdapter.OnPhoneSelectedListener,
            onAddClickListener: RecentContactAdapter.OnAddClickListener
        ): RecentViewHolder {
            val layoutInflater: LayoutInflater = activity.getLayoutInflater()
            return RecentViewHolder(
                activity,
                OperationBinding.inflate(layoutInflater),
                listener,
                onAddClickListener
            )
        }
    }

}
