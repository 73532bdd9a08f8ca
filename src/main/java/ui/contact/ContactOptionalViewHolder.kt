/*
 * Binds a selectable contact row made of a name cell, a checkbox cell and a nested list of the
 * contact's sub-entries. Click handlers change the ContactVO directly (its selected and
 * showingMultiContact flags and each sub-entry's selected flag), then call onItemClick with the
 * row position. The views are not updated inside the handlers, so the row reflects the new flags
 * only when bind runs again. When showingMultiContact is set and sub-entries exist, one inflated
 * sub-row per entry is added to the list container; otherwise the container is emptied.
 */
package ui.contact

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import app.model.ContactVO
import com.coorchice.library.SuperTextView
import com.coorchice.library.utils.LogUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils

class ContactOptionalViewHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    fun bind(contact: ContactVO, onItemClickListener: OnItemClickListener?, position: Int) {
        LogUtils.i("ContactVO : " + contact)

        //根据情况展示

        //第一行，名字+选择按钮
        itemView.findViewById<SuperTextView>(R.id.name).setShowState(true)
        // These are defaults: both cells start with their drawable shown, and the branches below
        // may turn either off.
        itemView.findViewById<SuperTextView>(R.id.select).setShowState(true)

        // The checkbox has three cases. A selected contact gets a checked box tinted prim. An
        // unselected, expanded contact has its drawable turned off. An unselected, collapsed
        // contact gets a blank box tinted accent.
        if (contact.selected) {
            itemView.findViewById<SuperTextView>(R.id.select)
                .setDrawable(R.drawable.icon_fit_check_box)
            itemView.findViewById<SuperTextView>(R.id.select)
                .setDrawableTint(ResourceUtils.getColor2(R.color.prim))
        } else {
            if (contact.showingMultiContact) {
                itemView.findViewById<SuperTextView>(R.id.select).setShowState(false)
            } else {
                itemView.findViewById<SuperTextView>(R.id.select).setShowState(true)
                itemView.findViewById<SuperTextView>(R.id.select)
                    .setDrawable(R.drawable.icon_fit_check_box_blank)
                itemView.findViewById<SuperTextView>(R.id.select)
                    .setDrawableTint(ResourceUtils.getColor2(R.color.accent))
            }
        }

        itemView.findViewById<SuperTextView>(R.id.select)
            .addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor2(R.color.white_8)))
        itemView.findViewById<SuperTextView>(R.id.name)
            .addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor2(R.color.white_8)))

        itemView.findViewById<SuperTextView>(R.id.name).setText(contact.name)

        // canChat only decides whether the name cell's icon_fit_check drawable is shown; the text
        // is set either way.
        if (contact.canChat) {
            itemView.findViewById<SuperTextView>(R.id.name).setShowState(true)
            itemView.findViewById<SuperTextView>(R.id.name).setDrawable(R.drawable.icon_fit_check)
        } else {
            itemView.findViewById<SuperTextView>(R.id.name).setShowState(false)
        }


        // For a contact with more than one sub-entry, a name click toggles expansion instead of
        // selection. With a null list or one or fewer entries it falls through to a plain selected
        // toggle.
        itemView.findViewById<SuperTextView>(R.id.name).setOnClickListener {

            val contactVOList = contact.multiContactList

            if (contact.multiContact && contactVOList != null) {
                if (contactVOList.size > 1) {
                    contact.showingMultiContact = !contact.showingMultiContact
                    // Collapsing marks the parent selected if any sub-entry is selected, but never
                    // clears it, e.g. sub-entries [false, true] make it true. Expanding always
                    // clears the parent's selection.
                    if (!contact.showingMultiContact) {
                        var isSelected = false
                        for (cva in contactVOList) {
                            if (cva.selected) {
                                isSelected = true
                                break
                            }
                        }
                        if (isSelected) {
                            contact.selected = true
                        }
                    } else {
                        contact.selected = false
                    }
                    onItemClickListener?.onItemClick(position)
                    return@setOnClickListener
                }
            }

            // Plain toggle for single contacts; the sub-entry list is not touched.
            contact.selected = !contact.selected
            onItemClickListener?.onItemClick(position)
        }
        // For more than one sub-entry, the checkbox sets or clears all of them together. For
        // example, parent false with sub-entries [true, false] becomes true, and both sub-entries
        // become true.
        itemView.findViewById<SuperTextView>(R.id.select).setOnClickListener {

            //点击选择
            val contactVOList = contact.multiContactList

            if (contact.multiContact && contactVOList != null) {
                if (contactVOList.size > 1) {
                    //选择全部
                    contact.selected = !contact.selected
                    for (cva in contactVOList) {
                        cva.selected = contact.selected
                    }
                    onItemClickListener?.onItemClick(position)
                    return@setOnClickListener
                }
            }

            contact.selected = !contact.selected
            onItemClickListener?.onItemClick(position)
        }

        //第二行
        if (contact.showingMultiContact) {
            val contactVOList = contact.multiContactList
            if (contactVOList != null && !contactVOList.isEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.list).removeAllViews()
                // Every sub-row gets full width and the item_height dimension as its height, and
                // this one params object is shared by all addView calls.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourceUtils.getDimensionPixels(R.dimen.item_height)
                )
                // Each sub-row shows the entry's phone rather than a name, and its adjusters use
                // the lore2 color instead of the parent row's white_8.
                for (cva_ in contactVOList) {
                    val item2: View =
                        LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_optional_item2, null)
                    val layout = item2.findViewById<LinearLayout>(R.id.item2)
                    layout.findViewById<SuperTextView>(R.id.name).setShowState(true)
                    layout.findViewById<SuperTextView>(R.id.select).setShowState(true)
                    layout.findViewById<SuperTextView>(R.id.name)
                        .addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor2(R.color.lore2)))
                    layout.findViewById<SuperTextView>(R.id.select)
                        .addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor2(R.color.lore2)))

                    layout.findViewById<SuperTextView>(R.id.name)
                        .setText(cva_.phone)
                    if (cva_.canChat) {
                        layout.findViewById<SuperTextView>(R.id.name).setShowState(true)
                        layout.findViewById<SuperTextView>(R.id.name).setDrawable(R.drawable.icon_fit_check)
                    } else {
                        layout.findViewById<SuperTextView>(R.id.name).setShowState(false)
                    }
                    // Unlike the parent, a sub-entry's checkbox drawable is never turned off; it
                    // is either checked or blank.
                    if (cva_.selected) {
                        layout.findViewById<SuperTextView>(R.id.select)
                            .setDrawable(R.drawable.icon_fit_check_box)
                        layout.findViewById<SuperTextView>(R.id.select)
                            .setDrawableTint(ResourceUtils.getColor2(R.color.prim))
                    } else {
                        layout.findViewById<SuperTextView>(R.id.select)
                            .setDrawable(R.drawable.icon_fit_check_box_blank)
                        layout.findViewById<SuperTextView>(R.id.select)
                            .setDrawableTint(ResourceUtils.getColor2(R.color.accent))
                    }
                    // Both cells of a sub-row toggle only that entry's selected flag. The parent's
                    // selected flag changes only when the list is collapsed through the name
                    // click, or when the parent checkbox is used.
                    layout.findViewById<SuperTextView>(R.id.name)
                        .setOnClickListener {
                            cva_.selected = !cva_.selected
                            onItemClickListener?.onItemClick(position)
                        }
                    layout.findViewById<SuperTextView>(R.id.select)
                        .setOnClickListener {
                            cva_.selected = !cva_.selected
                            onItemClickListener?.onItemClick(position)
                        }

                    itemView.findViewById<LinearLayout>(R.id.list).addView(item2, layoutParams)
                }
                // Returning here skips the trailing removeAllViews, which would otherwise wipe the
                // sub-rows just added.
                return
            }
        }
        // This is reached when the row is collapsed, or expanded with a null or empty list; in
        // every such case the nested list ends up empty.
        itemView.findViewById<LinearLayout>(R.id.list).removeAllViews()
    }

    companion object {

        fun create(activity: BaseActivity): ContactOptionalViewHolder {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.layout_contact_optional_item, null)
            return ContactOptionalViewHolder(activity, view)
        }

    }

    /**
     * Only the position is passed, so the listener must read back from the ContactVO which flags
     * changed.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
