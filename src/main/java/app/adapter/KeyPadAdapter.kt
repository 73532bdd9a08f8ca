/*
 * Drives a fixed grid of 12 keypad cells, each bound with the shared KeyPadListener for digit,
 * submit, clear and call events. When showBalance is set, cell 9 also shows the balance text, and
 * setBalance refreshes only that cell.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.ui.viewHolder.KeyPadViewHolder

class KeyPadAdapter(
    private val activity: BaseActivity,
    private val onKeyPadListener: KeyPadListener,
    private val showBalance: Boolean
) :
    RecyclerView.Adapter<KeyPadViewHolder>() {
    /**
     * Shown until setBalance supplies a value.
     */
    private var balance: String = "0.00"

    override fun onBindViewHolder(holder: KeyPadViewHolder, position: Int) {
        holder.bindKeys(position, onKeyPadListener)
        if (position == 9 && showBalance) {
            holder.setBalance(balance)
            setKeyPadHolder(holder);
        }
    }

    public fun setKeyPadHolder(holder: KeyPadViewHolder) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyPadViewHolder {
        return KeyPadViewHolder.FACTORY.create(activity, showBalance)
    }

    override fun getItemCount(): Int {
        // Fixed count, so positions run from 0 to 11.
        return 12
    }

    public fun setBalance(balance: String) {
        this.balance = balance
        // Only position 9 displays the balance, so only that cell is rebound.
        notifyItemChanged(9)
    }

    interface KeyPadListener {

        fun onDigit(digit: Int)

        fun onSubmit(text: String)

        fun onClear()

        fun onCall()
    }
}
