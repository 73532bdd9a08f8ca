/*
 * KeyPadAdapter's cell: a KeypadViewHolder whose key events are passed on as KeyPadListener calls.
 */
package tel.pingme.ui.viewHolder

import androidx.recyclerview.widget.RecyclerView
import app.adapter.KeyPadAdapter
import tel.pingme.base.BaseActivity
import tel.pingme.ui.adapter.KeypadAdapter

/**
 * Wraps a KeypadViewHolder and uses that holder's item view as its own, so both manage the same
 * view.
 */
class KeyPadViewHolder(private val holder: KeypadViewHolder) : RecyclerView.ViewHolder(holder.itemView) {

    /**
     * Maps each key event onto the adapter's listener: number to onDigit, delete to onClear, sign
     * to onSubmit and confirm to onCall. Each bind creates a new bridging object.
     */
    fun bindKeys(position: Int, listener: KeyPadAdapter.KeyPadListener) {
        holder.bindKey(position, object : KeypadAdapter.OnKeyPadListener {
            override fun onNumber(number: Int) = listener.onDigit(number)
            override fun onDelete() = listener.onClear()
            override fun onSign(sign: String) = listener.onSubmit(sign)
            override fun onConfirm() = listener.onCall()
        })
    }

    fun setBalance(balance: String) = holder.setBalance(balance)

    companion object FACTORY {
        // showBalance goes straight to KeypadViewHolder.create.
        fun create(activity: BaseActivity, showBalance: Boolean): KeyPadViewHolder =
            KeyPadViewHolder(KeypadViewHolder.create(activity, showBalance))
    }
}
