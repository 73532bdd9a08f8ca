/*
 * Binds one cloud contact into a single operation bar and decides whether the row is a special
 * invite entry or an ordinary contact. bindContact makes that choice by comparing the contact name
 * with a formatted string resource. An invite entry opens the invite screen when tapped. An
 * ordinary contact hands itself to the caller's ItemCallback. Both branches set text color,
 * background, state icon visibility and click listener, so the bar's full look follows the current
 * contact alone.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import com.coorchice.library.utils.LogUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemCallback
import app.binding.OperationBarBinding

class CloudContactViewHolder2(activity: BaseActivity, view: OperationBarBinding) :
    BaseViewHolder<OperationBarBinding>(activity, view) {

    fun bindContact(
        cloudContact: CloudContact,
        onItemClickListener: ItemCallback<CloudContact>,
        position: Int
    ) {
        LogUtils.i("cloudContact : $cloudContact")
        val resourceUtils = ResourceUtils
        binding.operationHolder.addAdjuster(ColorAdjuster(resourceUtils.getColor(R.color.contact_adjuster)))
        binding.operationHolder.text = cloudContact.name

        // The invite entry is recognised only by its name, which must equal invite_entry_format
        // filled with invite_entry_arg. A real contact whose name happened to match that text
        // would be drawn and handled as the invite entry.
        if (cloudContact.name == String.format(
                resourceUtils.loadString(R.string.invite_entry_format),
                resourceUtils.loadString(R.string.invite_entry_arg)
            )
        ) {
            binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.entry_text))
            // The invite entry never shows the trailing state icon, whatever its chat flag says.
            binding.operationHolder.setShowState(false)
            binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.entry_background))
            binding.operationHolder.setOnClickListener { view ->
                onInviteClick(
                    view
                )
            }
        } else {
            binding.operationHolder.setTextColor(resourceUtils.getColor(R.color.primary_text))
            binding.operationHolder.setBackgroundColor(resourceUtils.getColor(R.color.item_background))

            // Only contacts that can chat get the operation icon; the others have the icon slot
            // hidden.
            if (cloudContact.isCanChat) {
                binding.operationHolder.setShowState(true)
                binding.operationHolder.setDrawable(R.mipmap.ic_operation)
            } else {
                binding.operationHolder.setShowState(false)
            }
            // The tapped contact is passed unchanged to onItemSelected, so the caller decides what
            // selecting it means.
            binding.operationHolder.setOnClickListener { view ->
                onContactClick(
                    onItemClickListener,
                    cloudContact,
                    view
                )
            }
        }

    }


    private fun onInviteClick(view: View) {
        // The tapped view is ignored; the invite screen is started from the holder's activity.
        InviteFriendActivity.start(activity)
    }

    private fun onContactClick(
        onItemClickListener: ItemCallback<CloudContact>,
        cloudContact: CloudContact,
        view: View
    ) {
        onItemClickListener.onItemSelected(
            cloudContact
        )
    }


    companion object {
        /**
         * The binding is inflated with the activity's layout inflater and no parent, then wrapped
         * in a new holder.
         */
        fun create(activity: BaseActivity): CloudContactViewHolder2 {
            val binding = OperationBarBinding.inflate(activity.layoutInflater)
            return CloudContactViewHolder2(activity, binding)
        }
    }

}
