/*
 * Popup listing the two URL prefixes as tappable rows; the row equal to current is highlighted,
 * and a tap reports the prefix and its index before dismissing.
 */
package popup

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemClickListener
import tel.pingme.widget.customDialogBuilder.AbstractPopupDialog

class UrlPickerPopup(
    activity: BaseActivity,
    private val current: String,
    private val listener: ItemClickListener<String>
) : AbstractPopupDialog<ViewBinding>(activity) {
    private val prefixes = listOf("http://", "https://")

    override fun createView(inflater: LayoutInflater?): ViewBinding {
        val list = LinearLayout(getActivity())
        list.orientation = LinearLayout.VERTICAL
        // A ViewBinding lambda whose root is the freshly built list; initContent later casts that
        // root back to LinearLayout.
        return ViewBinding { list }
    }

    override fun initContent() {
        val list = getView().root as LinearLayout
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimension(R.dimen.item_height))
        prefixes.forEachIndexed { pos, prefix ->
            val item = TextView(getActivity())
            item.text = prefix
            item.gravity = Gravity.CENTER
            item.isSelected = prefix == current
            item.setTextColor(ResourceUtils.getColor(if (item.isSelected) R.color.colorId44 else R.color.text_primary))
            item.setOnClickListener {
                listener.onItemClick(prefix, pos)
                // getContainer may return null; the listener still runs, but nothing is dismissed.
                getContainer()?.dismiss()
            }
            list.addView(item, params)
        }
    }
}
