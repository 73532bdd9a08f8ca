/*
 * Binds one recent-call record to a list row and wires its taps to search, add-contact and
 * long-press menu callbacks. The companion `create` inflates the row layout and builds the holder,
 * and `bind` is then called per record. While binding, `bind` may rewrite `recentVO.phone` into
 * "+code number" form and fill `recentVO.name` from contacts, persisting both through the recent
 * manager. The click handlers later read that rewritten phone, splitting it on the space to get
 * the bare number. `bind` sets listeners and visibility on every pass, so a recycled row never
 * keeps a previous record's state.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.adapter.SearchResultAdapter
import app.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import app.dialog.MessageDialogBuilder
import app.dialog.PopupMenuBuilder
import app.model.RecentVO
import app.message.UserSettingsPrefs
import util.StringUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.UserSettingsInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemEditor
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.ViewCallback
import text.chinese.ChineseUtils

/**
 * The two constructor listeners are kept for the row's lifetime, while the `ItemEditor` passed to
 * `bind` is captured per record by the long-press lambda.
 */
class RecentCallViewHolder(
    activity: BaseActivity,
    itemView: View,
    private val listener: SearchResultAdapter.SearchListener,
    private val onAddClickListener: SearchResultAdapter.AddClickListener
) : BaseViewHolder(activity, itemView) {
    private fun onAddClick(recentVO: RecentVO, v: View) {
        com.blankj.utilcode.util.o_2.t("add recentVO $recentVO")

        // The -1 values are always overwritten by `getLocationOnScreen`, so the listener receives
        // the add button's top-left corner in screen coordinates.
        val location = intArrayOf(-1, -1)
        v.getLocationOnScreen(location)
        onAddClickListener.onAdd(location, recentVO)
    }

    private fun onPhoneClick(recentVO: RecentVO, v: View) {

        // Phones containing letters are never searched, so tapping such a row does nothing.
        if (ChineseUtils.containsLetter(recentVO.phone)) {
            return
        }

        // After `bind` the phone reads like "+44 20123", so the second segment "20123" is the bare
        // number; a phone with no space is used whole.
        var place = recentVO.phone.split(" ")

        val phone = (if (place.size > 1) place[1] else place[0])
        com.blankj.utilcode.util.o_2.t("phone $phone")
        val info: UserSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()

        // If the record has a non-empty destination country that differs from the saved selection,
        // that country is stored first. The search is then issued with `false` as its second
        // argument, and with `true` when the country is unchanged or empty.
        if (info.MY_SELECT_COUNTRY != recentVO.destCountry && StringUtils.isNotEmpty(
                recentVO.destCountry
            )
        ) {

            info.MY_SELECT_COUNTRY = recentVO.destCountry;
            UserSettingsPrefs.saveUserSettingsInfo(info)

            listener.onSearch(phone, false, false);
        } else {
            listener.onSearch(phone, true, false);
        }

    }

    @SuppressLint("DefaultLocale")
    fun bind(recentVO: RecentVO, listener: ItemEditor<RecentVO>) {
        com.blankj.utilcode.util.o_2.w(recentVO)
        // Stored numbers not yet in "+code number" form are rewritten; a "+code" already there is
        // dropped first so the code is not doubled
        if (!recentVO.phone.contains(" ") || !recentVO.phone.contains("+")) {
            // Lettered or space-prefixed phones are left as they are. Example: "+4420123" with
            // code "44" has its spaces removed, loses "+44", and becomes "+44 20123".
            if (!ChineseUtils.containsLetter(recentVO.phone) && !recentVO.phone.startsWith(" ")) {
                val code = FormatUtils.formatInternationalPhone(
                    recentVO.phone,
                    recentVO.destCountry
                )
                recentVO.phone = "+" + code + " " + recentVO.phone.trim().replace(" ", "").removePrefix("+$code")
                PingMeApplication.mApp.recentManager.updateRecent(recentVO)
            }
        }
        // The code is computed again from the possibly rewritten phone; it is empty for lettered
        // or space-prefixed phones.
        val prefix =
            if (!ChineseUtils.containsLetter(recentVO.phone) && !recentVO.phone.startsWith(
                    " "
                )
            ) FormatUtils.formatInternationalPhone(
                recentVO.phone,
                recentVO.destCountry
            ) else ""
        // Example: "+44 20123" with prefix "44" becomes "44 20123", then "20123" after the prefix
        // is removed and the rest trimmed.
        var phone = recentVO.phone.replace("+", "")
        if (phone.startsWith(prefix)) {
            phone = phone.removePrefix(prefix).trim()
        }
        // The contact name is looked up again on every bind and saved back, so a contact renamed
        // or deleted since the call is reflected here.
        recentVO.name = PingMeApplication.mApp.contactManager.findNameByPhone(prefix, phone)
        PingMeApplication.mApp.recentManager.updateRecent(recentVO)
        if (!FormatUtils.isBlank(recentVO.name)) {
            // When the name's first character passes `isValidXmlChar`, the title shows the default
            // avatar image with no text; otherwise it shows that first character as a letter over
            // the title icon.
            if (FormatUtils.isValidXmlChar(recentVO.name[0])) {

                itemView.findViewById<SuperTextView>(R.id.title).text = ""
                DeviceHelper.setAvatarImage(itemView.findViewById<SuperTextView>(R.id.title))
            } else {
                val title = recentVO.name.subSequence(0, 1).toString()
                // A name beginning with "(" is shown with the letter "U" instead.
                if (title == "(") {
                    itemView.findViewById<SuperTextView>(R.id.title).text = "U"
                } else {
                    itemView.findViewById<SuperTextView>(R.id.title).text = title
                }
                itemView.findViewById<SuperTextView>(R.id.title)
                    .setDrawable(ResourceUtils.getDrawable2(R.drawable.recent_list_item_title_icon))
            }
            itemView.findViewById<TextView>(R.id.name).text = recentVO.name
            itemView.findViewById<TextView>(R.id.name).visibility = View.VISIBLE
            itemView.findViewById<MyTextView>(R.id.add).visibility = View.GONE
        } else {
            itemView.findViewById<SuperTextView>(R.id.title).text = ""
            DeviceHelper.setAvatarImage(itemView.findViewById<SuperTextView>(R.id.title))
            itemView.findViewById<TextView>(R.id.name).visibility = View.GONE
            // Unknown callers get the add button, except rows whose phone is exactly "Anonymous".
            itemView.findViewById<MyTextView>(R.id.add).visibility =
                if ("Anonymous" == recentVO.phone.trim()) View.GONE else View.VISIBLE
            itemView.findViewById<MyTextView>(R.id.add)
                .setOnClickListener { view -> onAddClick(recentVO, view) }
        }

        // This check runs after the branches above, so a handshake with contacts disabled hides
        // the add button even for unknown callers.
        if (!PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts) {
            itemView.findViewById<MyTextView>(R.id.add).visibility = View.GONE
        }

        // For other rows the text is built from the prefix and number above, e.g. "(+44)20123".
        if ("Anonymous" == recentVO.phone.trim()) {
            itemView.findViewById<AppCompatTextView>(R.id.phone).text = "Anonymous"
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.phone).text =
                "(+$prefix)$phone"
        }

        run {
            val textView: TextView = itemView.findViewById(R.id.time)

            textView.text = FormatUtils.formatSmartDateTime(recentVO.timeStamp)
        }


        // An incoming call with no positive duration takes this first branch. Because of that
        // order, the -1001 branch below is reached only for outgoing calls.
        if (recentVO.duringTime <= 0 && !recentVO.isOutCalling) {
            itemView.findViewById<TextView>(R.id.during)
                .setText(
                    ResourceUtils.getString2(R.string.recent_call_cancel)
                )
        } else if (recentVO.duringTime == -1001L) {
            itemView.findViewById<TextView>(R.id.during)
                .setText(
                    ResourceUtils.getString2(R.string.recent_call_no_consume)
                )
        } else {
            val textView: TextView = itemView.findViewById(R.id.during)
            textView.text = FormatUtils.formatDurationText(recentVO.duringTime)
        }

        if (recentVO.isOutCalling) {
            itemView.findViewById<SuperTextView>(R.id.rightCorner).setDrawable(R.drawable.ic_outgoing_1)
        } else {
            itemView.findViewById<SuperTextView>(R.id.rightCorner).setDrawable(R.drawable.ic_incoming_1)
        }

        // Listeners are reassigned on each bind so the lambdas capture the current record and
        // editor.
        itemView.findViewById<OperationHolder>(R.id.face)
            .setOnClickListener { v -> onPhoneClick(recentVO, v) }
        itemView.findViewById<OperationHolder>(R.id.face)
            .setOnLongClickListener { v -> onFaceLongClick(recentVO, listener, v) }

        // This uses the same test as the duration text, so missed incoming calls show name, phone
        // and duration in red and all other calls in grey.
        if (recentVO.duringTime <= 0 && !recentVO.isOutCalling) {
            itemView.findViewById<TextView>(R.id.name)
                .setTextColor(ResourceUtils.getColor2(R.color.red))
            itemView.findViewById<AppCompatTextView>(R.id.phone)
                .setTextColor(ResourceUtils.getColor2(R.color.red))
            itemView.findViewById<TextView>(R.id.during)
                .setTextColor(ResourceUtils.getColor2(R.color.red))
        } else {
            itemView.findViewById<TextView>(R.id.name)
                .setTextColor(ResourceUtils.getColor2(R.color.common_grey_nones))
            itemView.findViewById<AppCompatTextView>(R.id.phone)
                .setTextColor(ResourceUtils.getColor2(R.color.common_grey_nones))
            itemView.findViewById<TextView>(R.id.during)
                .setTextColor(ResourceUtils.getColor2(R.color.common_grey_nones))
        }
    }

    /**
     * The menu is anchored with a six-value array: the view's left, top, right and bottom in
     * window coordinates, followed by the last touch point that `OperationHolder` recorded.
     */
    private fun onFaceLongClick(recentVO: RecentVO, listener: ItemEditor<RecentVO>, v: View): Boolean {
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        // The number is taken from after the space, as in `onPhoneClick`.
        val place = recentVO.phone.split(" ")
        val phone = if (place.size > 1) place[1] else place[0]

        com.blankj.utilcode.util.o_2.t("phone $phone")

        // The match is by substring, so number "20123" matches a list entry "4420123". A matching
        // number gets a menu with a "remove" entry in place of the "move to common" entry.
        val isVirtualPhone = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList.any {
            it.contains(
                phone
            )
        }
        if (isVirtualPhone) {
            PopupMenuBuilder(getActivity())
                .setLocation(
                    intArrayOf(
                        location[0], location[1],
                        location[0] + v.measuredWidth, location[1] + v.measuredHeight,
                        itemView.findViewById<OperationHolder>(R.id.face).touchX,
                        itemView.findViewById<OperationHolder>(R.id.face).touchY
                    )
                )
                .addItem(NavItem(R.string.remove_recent, object : ViewCallback {
                    override fun onClick(view: View?) {
                        // The action runs only from the negative button, and the dialog is
                        // dismissed after `replaceAt` returns; the positive button only cancels.
                        MessageDialogBuilder(getActivity())
                            .setMessageResId(R.string.remove_recent_message)
                            .setNegativeButtonFull(
                                R.string.remove_recent, { dialog, which ->
                                    listener.replaceAt(0, recentVO)
                                    dialog.dismiss()
                                }, false
                            )
                            .setPositiveButton(com.tapjoy.sdk.R.string.cancel)
                            .build().show()
                    }
                }, false))
                .addItem(NavItem(R.string.operation_move_black_list, object : ViewCallback {
                    override fun onClick(view: View?) {
                        // The black-list entry calls `insertAt` directly, with no confirmation
                        // dialog.
                        listener.insertAt(0, recentVO)
                    }
                }, true))
                .build()
                .show()
        } else {
            PopupMenuBuilder(getActivity())
                .setLocation(
                    intArrayOf(
                        location[0], location[1],
                        location[0] + v.measuredWidth, location[1] + v.measuredHeight,
                        itemView.findViewById<OperationHolder>(R.id.face).touchX,
                        itemView.findViewById<OperationHolder>(R.id.face).touchY
                    )
                )
                .addItem(NavItem(R.string.operation_move_to_common, object : ViewCallback {
                    override fun onClick(view: View?) {
                        // As in the other branch, the action is on the negative button and the
                        // positive button only cancels.
                        MessageDialogBuilder(getActivity())
                            .setMessageResId(R.string.operation_not_common_message)
                            .setNegativeButtonFull(
                                R.string.operation_move_to_common, { dialog, which ->
                                    listener.moveAt(0, recentVO)
                                    dialog.dismiss()
                                }, true
                            )
                            .setPositiveButton(com.tapjoy.sdk.R.string.cancel)
                            .build().show()
                    }
                }, false))
                .addItem(NavItem(R.string.operation_move_black_list, object : ViewCallback {
                    override fun onClick(view: View?) {
                        listener.insertAt(0, recentVO)
                    }
                }, true))
                .build()
                .show()
        }
        // Returning true consumes the long press, so the face's click listener does not also start
        // a search.
        return true
    }

    companion object {
        fun create(
            activity: BaseActivity,

            listener: SearchResultAdapter.SearchListener,
            onAddClickListener: SearchResultAdapter.AddClickListener
        ): RecentCallViewHolder {
            // Inflating with a null parent means the root layout's `layout_*` attributes are not
            // applied when the row is created.
            @SuppressLint("InflateParams") val itemView =
                LayoutInflater.from(activity).inflate(R.layout.recent_call_layout, null)
            return RecentCallViewHolder(activity, itemView, listener, onAddClickListener)
        }
    }
}
