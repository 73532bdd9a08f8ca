/*
 * Supplies a fixed grid of twelve KeypadViewHolder keys, each bound by position and wired to one
 * OnKeyPadListener. When outShow is true, the key at position 9 also shows a balance string, and
 * that holder is kept in keypadHolder.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.ui.viewHolder.KeypadViewHolder

class KeypadAdapter(
    private val activity: BaseActivity,
    private val onKeyPadListener: OnKeyPadListener,
    private val outShow: Boolean
) : RecyclerView.Adapter<KeypadViewHolder>() {
    /**
     * Set only when position 9 is bound with outShow true; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var keypadHolder: KeypadViewHolder
    private var balance = "0.00"

    interface OnKeyPadListener {
        fun onNumber(number: Int)
        fun onDelete()
        fun onSign(sign: String)
        fun onConfirm()
    }

    /**
     * Stores the text and rebinds only position 9, the one row that shows it.
     */
    fun setBalance(balance: String) {
        this.balance = balance
        notifyItemChanged(9)
    }

    override fun getItemCount(): Int {
        return 12
    }

    override fun onBindViewHolder(holder: KeypadViewHolder, position: Int) {
        holder.bindKey(position, onKeyPadListener)
        // Balance is applied only when outShow is set; otherwise position 9 is bound like any
        // other key.
        if (position == 9 && outShow) {
            holder.setBalance(balance)
            keypadHolder = holder
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KeypadViewHolder {
        return KeypadViewHolder.create(activity, outShow)
    }
}
