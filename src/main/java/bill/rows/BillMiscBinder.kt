/*
 * Binds bill rows of type 10. After the common fields, it shows a fixed title, picks a content
 * string from options.type and hides the tips01 view.
 */
package bill.rows

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils

class BillMiscBinder: BillItemBinder() {

    override fun getLayoutId(): Int {
        return R.layout.item_bill_misc
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: ItemViewHolder, vo: BillVO, index: Int) {
        super.bind(holder, vo, index)
        (holder.getView(R.id.title) as TextView).setText(R.string.title_other_01)
        (holder.getView(R.id.content) as TextView).setText(when(vo.options.type) {
            // options.type values 1 to 6 each have their own string. Any other value, including 0,
            // shows string_other_15.
            1 -> ResourceUtils.helper.getString2(R.string.string_other_09)
            2 -> ResourceUtils.helper.getString2(R.string.string_other_10)
            3 -> ResourceUtils.helper.getString2(R.string.string_other_11)
            4 -> ResourceUtils.helper.getString2(R.string.string_other_12)
            5 -> ResourceUtils.helper.getString2(R.string.string_other_13)
            6 -> ResourceUtils.helper.getString2(R.string.string_other_14)
            else -> ResourceUtils.helper.getString2(R.string.string_other_15)
        })
        (holder.getView(R.id.tips01) as TextView).visibility = View.GONE
    }

    /**
     * Type code 10 routes a bill here. Each BillItemBinder subclass checks a different code: 1, 2,
     * 3, 4, 5 or 10.
     */
    override fun matches(item: BillVO, index: Int): Boolean {
        return item.type == 10
    }
}
