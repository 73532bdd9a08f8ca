/*
 * Binds one contact row in a selectable list, where a contact may own several phone entries that
 * expand beneath it. bindContact draws the row from the contact's selected, expanded and canChat
 * flags and wires each button to a private handler. Each handler only flips flags on the ContactVO
 * or ContactSubVO, then calls onItemClick with the row position and leaves the redraw to the
 * caller. Because the footer of sub-rows is rebuilt on every bind, selection state lives in the
 * value objects rather than in the views. create inflates the pair binding from the activity.
 */
package app.picker

import android.view.View
import android.widget.LinearLayout
import app.binding.ContactSubBinding
import app.binding.SuperTextPairBinding
import com.coorchice.library.utils.LogUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import app.model.ContactSubVO
import app.model.ContactVO
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils

class ContactListPresenter constructor(activity: BaseActivity, view: SuperTextPairBinding) :
    BaseViewHolder<SuperTextPairBinding>(activity, view) {
    interface OnContactClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Primary-button tap. A multi-contact with two or more sub-entries toggles expansion instead
     * of selection. Expanding clears the contact's own selection. Collapsing marks the contact
     * selected if any sub-entry is selected and leaves the flag unchanged otherwise. Example: an
     * expanded contact has sub-entry A unselected and B selected; a tap collapses it, the loop
     * reaches B and sets the contact selected. A contact with one or no sub-entries falls through
     * to a plain toggle. The listener gets the row position on both paths.
     */
    private fun onContactClicked(
        contact: ContactVO,
        onContactListener: OnContactClickListener?,
        position: Int,
        view: View
    ) {
        if (contact.multiContact) {
            if (contact.multiContactList != null && contact.multiContactList!!
                    .size > 1
            ) {
                // Toggle the expanded sub-contact list
                contact.showingMultiContact = !contact.showingMultiContact
                if (!contact.showingMultiContact) {
                    // When collapsing, the contact counts as selected if any sub-contact is
                    for (subContact in contact.multiContactList!!) {
                        if (subContact.selected) {
                            contact.selected = true
                            break
                        }
                    }
                } else {
                    contact.selected = false
                }
                if (onContactListener != null) {
                    onContactListener.onItemClick(position)
                }
                return
            }
        }
        contact.selected = !contact.selected
        if (onContactListener != null) {
            onContactListener.onItemClick(position)
        }
    }

    /**
     * Secondary-button tap. For a multi-contact with two or more sub-entries, the contact's flag
     * is toggled and copied to every sub-entry, so one tap selects or clears all numbers at once.
     * For example, an unselected contact with three entries ends with all four flags true.
     * Otherwise only the contact's own flag flips.
     */
    private fun onSelectAllClicked(
        contact: ContactVO,
        onContactListener: OnContactClickListener?,
        position: Int,
        view: View
    ) {
        if (contact.multiContact) {
            if (contact.multiContactList != null && contact.multiContactList!!
                    .size > 1
            ) {
                contact.selected = !contact.selected
                for (subContact in contact.multiContactList!!) {
                    subContact.selected = contact.selected
                }
                if (onContactListener != null) {
                    onContactListener.onItemClick(position)
                }
                return
            }
        }
        contact.selected = !contact.selected
        if (onContactListener != null) {
            onContactListener.onItemClick(position)
        }
    }


    /**
     * Tap on a sub-row's phone text. It flips only that entry's flag and reports the parent row's
     * position, not the entry's index.
     */
    private fun onSubContactClicked(
        subContact: ContactSubVO,
        onContactListener: OnContactClickListener?,
        position: Int,
        view: View
    ) {
        subContact.selected = !subContact.selected
        if (onContactListener != null) {
            onContactListener.onItemClick(position)
        }
    }

    /**
     * Tap on a sub-row's select icon; it behaves the same as a tap on the phone text.
     */
    private fun onSubContactToggled(
        subContact: ContactSubVO,
        onContactListener: OnContactClickListener?,
        position: Int,
        view: View
    ) {
        subContact.selected = !subContact.selected
        if (onContactListener != null) {
            onContactListener.onItemClick(position)
        }
    }

    fun bindContact(
        contact: ContactVO, onContactListener: OnContactClickListener?,
        position: Int
    ) {
        LogUtils.i("ContactVO : $contact")

        binding.primaryButton.setShowState(true)
        binding.secondaryButton.setShowState(true)

        // A selected contact always shows the checked icon. An expanded, unselected contact hides
        // the secondary button, so select-all is not offered while its sub-rows are visible.
        if (contact.selected) {
            binding.secondaryButton.setDrawable(R.mipmap.F4)
            binding.secondaryButton.setDrawableTint(ResourceUtils.getColor(R.color.colorId44))
        } else if (contact.showingMultiContact) {
            binding.secondaryButton.setShowState(false)
        } else {
            binding.secondaryButton.setShowState(true)
            binding.secondaryButton.setDrawable(R.mipmap.o5)
            binding.secondaryButton.setDrawableTint(ResourceUtils.getColor(R.color.colorId41))
        }

        binding.secondaryButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId49)))
        binding.primaryButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId49)))

        binding.primaryButton.setText(contact.getName())
        if (contact.canChat) {
            binding.primaryButton.setShowState(true)
            binding.primaryButton.setDrawable(R.mipmap.t4)
        } else {
            binding.primaryButton.setShowState(false)
        }

        // The handlers capture this contact and position at bind time, so the row must be rebound
        // after it moves.
        binding.primaryButton.setOnClickListener { view ->
            onContactClicked(
                contact,
                onContactListener,
                position,
                view
            )
        }

        binding.secondaryButton.setOnClickListener { view ->
            onSelectAllClicked(
                contact,
                onContactListener,
                position,
                view
            )
        }

        // Expanded contacts list one row per sub-contact in the footer
        if (contact.showingMultiContact && contact.multiContactList != null && !contact.multiContactList!!
                .isEmpty()
        ) {
            // Cleared before rebuilding because the holder is reused; without this, sub-rows from
            // an earlier bind would pile up.
            binding.footer.removeAllViews()
            // Every sub-row shares this one full-width, fixed-height params object.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelSize(R.dimen.dimenId19)
            )
            for (subContact in contact.multiContactList!!) {
                val binding = ContactSubBinding.inflate(mActivity.getLayoutInflater())
                binding.phoneView.setShowState(true)
                binding.selectView.setShowState(true)
                binding.phoneView.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId48)))
                binding.selectView.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId48)))
                binding.phoneView.setText(subContact.phone)
                if (subContact.canChat) {
                    binding.phoneView.setShowState(true)
                    binding.phoneView.setDrawable(R.mipmap.t4)
                } else {
                    binding.phoneView.setShowState(false)
                }
                // Each sub-row icon follows that entry's own flag, independent of the parent's
                // selection.
                if (subContact.selected) {
                    binding.selectView.setDrawable(R.mipmap.F4)
                    binding.selectView.setDrawableTint(ResourceUtils.getColor(R.color.colorId44))
                } else {
                    binding.selectView.setDrawable(R.mipmap.o5)
                    binding.selectView.setDrawableTint(ResourceUtils.getColor(R.color.colorId41))
                }
                binding.phoneView.setOnClickListener { view ->
                    onSubContactClicked(
                        subContact,
                        onContactListener,
                        position,
                        view
                    )
                }
                binding.selectView.setOnClickListener { view ->
                    onSubContactToggled(
                        subContact,
                        onContactListener,
                        position,
                        view
                    )
                }
                this.binding.footer.addView(binding.getRoot(), params)
            }
        } else {
            // A collapsed contact, or one with no entries, shows an empty footer.
            binding.footer.removeAllViews()
        }
    }

    companion object {
        fun create(activity: BaseActivity): ContactListPresenter {
            return ContactListPresenter(
                activity,
                SuperTextPairBinding.inflate(activity.getLayoutInflater())
            )
        }
    }
}
