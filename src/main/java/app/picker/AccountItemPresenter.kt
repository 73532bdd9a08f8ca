/*
 * Binds one account row in a picker list. The raw account is converted to a display name and shown
 * as text, and a tap forwards the raw account to the caller's listener. The first row gets a
 * secondary drawable, and the row whose display name equals the given name gets a marker. create
 * inflates the binding from the activity's layout inflater.
 */
package app.picker

import android.view.View
import app.binding.AccountBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ContactNameMapper
import tel.pingme.utils.ResourceUtils

class AccountItemPresenter constructor(activity: BaseActivity, view: AccountBinding) :
    BaseViewHolder<AccountBinding>(activity, view) {

    interface OnAccountClickListener {

        fun onAccountClick(account: String)
    }

    /**
     * The tapped view is unused; the listener receives the raw account, not the display name.
     */
    private fun onAccountClicked(
        onClickListener: OnAccountClickListener,
        account: String,
        view: View
    ) {
        onClickListener.onAccountClick(account)
    }

    fun bindAccount(
        account: String,
        onClickListener: OnAccountClickListener,
        position: Int,
        name: String
    ) {
        binding.accountView.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId49)))
        val phone = ContactNameMapper.toDisplayName(account)
        // These true states are always overwritten by the branches below, so the final state
        // depends only on position and name.
        binding.accountView.setShowState(true)
        binding.accountView.setShowState2(true)
        // Only the first entry shows the secondary drawable
        if (position == 0) {
            binding.accountView.setShowState2(true)
            binding.accountView.setDrawable2(ResourceUtils.getDrawable(R.mipmap.n))
        } else {
            binding.accountView.setShowState2(false)
        }
        // Mark the entry matching the current name
        if (phone == name) {
            binding.accountView.setShowState(true)
            binding.accountView.setDrawable(ResourceUtils.getDrawable(R.color.colorId44))
        } else {
            binding.accountView.setShowState(false)
        }
        binding.accountView.text = phone
        binding.accountView.setOnClickListener { view ->
            onAccountClicked(onClickListener, account, view)
        }
    }

    companion object {
        fun create(activity: BaseActivity): AccountItemPresenter {
            return AccountItemPresenter(activity, AccountBinding.inflate(activity.layoutInflater))
        }
    }


}
