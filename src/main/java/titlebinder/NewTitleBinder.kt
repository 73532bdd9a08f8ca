/*
 * Fills the empty item_title row: a label and the chosen value, the whole row clickable; or a plain title.
 */
package titlebinder

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ItemTitleBinding
import app.contacts.TitleBarSetup
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

class NewTitleBinder : TitleBarSetup<ItemTitleBinding> {

    /**
     * Width 0 with a weight lets the weights divide the row; both callers pass 1f, so in
     * setupTitleBar the label and the value each get half.
     */
    private fun text(root: LinearLayout, value: String, weight: Float, gravity: Int) {
        val view = TextView(root.context)
        view.text = value
        view.gravity = gravity
        root.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight))
    }

    override fun setupTitleBar(res: Int, title: String, listener: ViewClickListener?, view: ItemTitleBinding) {
        val root = view.root
        // Clearing first keeps repeated binds from stacking children on a reused row.
        root.removeAllViews()
        root.orientation = LinearLayout.HORIZONTAL
        val pad = ResourceUtils.dpToPx(16f).toInt()
        root.setPadding(pad, pad, pad, pad)
        // The label comes from the res string resource; the title argument is the value shown at
        // the end side.
        text(root, ResourceUtils.getString(res), 1f, Gravity.START)
        text(root, title, 1f, Gravity.END)
        // A null listener still leaves the row clickable, but a click then does nothing.
        root.setOnClickListener { v -> listener?.onClick(v) }
    }

    fun bindTitle(title: String, binding: ItemTitleBinding) {
        val root = binding.root
        root.removeAllViews()
        // Drops any listener set by setupTitleBar; orientation and padding stay as they were last
        // set.
        root.setOnClickListener(null)
        text(root, title, 1f, Gravity.START)
    }
}
