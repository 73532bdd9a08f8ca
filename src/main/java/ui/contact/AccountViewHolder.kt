/*
 * Binds one account string into a single SuperTextView row. The text is the account's display
 * name, and the first drawable is shown only when that display name equals the given name. The
 * second drawable is shown only at position zero, and clicks report the raw, unconverted account
 * string. create inflates the row layout, and bind sets every visible state again, so a reused
 * holder does not keep values from an earlier row.
 */
package ui.contact

import android.view.LayoutInflater
import android.view.View
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ContactListNames
import tel.pingme.utils.ResourceUtils

class AccountViewHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    fun bind(account: String, onClickListener: OnAccountClickListener, position: Int, name: String) {
        itemView.findViewById<SuperTextView>(R.id.account)
            .addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor2(R.color.white_8)))
        // The label and the match test below both use this converted form, while the click
        // listener still passes the original account string.
        val accountName: String = ContactListNames.toDisplayName(account)

        // Both show states are switched on here and then overwritten by the branches below, so
        // these two calls never decide the final state.
        itemView.findViewById<SuperTextView>(R.id.account).setShowState(true)
        itemView.findViewById<SuperTextView>(R.id.account).setShowState2(true)

        // Only the first row shows the second drawable (icon_ion_more); any other position turns
        // it off, so a recycled row does not keep it.
        if (position == 0) {
            itemView.findViewById<SuperTextView>(R.id.account).setShowState2(true)
            itemView.findViewById<SuperTextView>(R.id.account).setDrawable2(ResourceUtils.getDrawable2(R.drawable.icon_ion_more))
        } else {
            itemView.findViewById<SuperTextView>(R.id.account).setShowState2(false)
        }

        // The match is exact, case-sensitive string equality against the display form, so the
        // caller must pass name already converted the same way.
        if (accountName == name) {
            itemView.findViewById<SuperTextView>(R.id.account).setShowState(true)
            itemView.findViewById<SuperTextView>(R.id.account).setDrawable(ResourceUtils.getDrawable2(R.color.prim))
        } else {
            itemView.findViewById<SuperTextView>(R.id.account).setShowState(false)
        }
        itemView.findViewById<SuperTextView>(R.id.account).setText(accountName)

        itemView.findViewById<SuperTextView>(R.id.account).setOnClickListener {
            onClickListener.onClick(account)
        }

    }

    companion object {

        fun create(activity: BaseActivity): AccountViewHolder {
            // Inflating with a null parent means the layout's root XML layout params are not
            // applied at inflate time.
            val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_history_account, null)
            return AccountViewHolder(activity, view)
        }

    }

    interface OnAccountClickListener {
        fun onClick(account: String)
    }

}
