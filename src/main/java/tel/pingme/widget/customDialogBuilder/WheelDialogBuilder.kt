/*
 * Shows a non-cyclic wheel over items in a bottom dialog and reports the chosen index on confirm.
 * The confirm button's tag carries the selected index: seeded with currentItem, overwritten by the
 * wheel's selection listener, read once on confirm before dismissing.
 */
package tel.pingme.widget.customDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.view.WheelView
import tel.pingme.R
import app.adapter.ListDataSource
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.ItemCallback

class WheelDialogBuilder<T>(private val context: Context, private var items: List<T?>, private var itemClickListener: ItemCallback<Int>) {

    fun createDialog(currentItem: Int): BottomDialog {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomDialog: BottomDialog = BottomDialog(context, R.style.a)
        val rootView: View = layoutInflater.inflate(R.layout.U, null)
        val tvEnsure = rootView.findViewById<TextView>(R.id.t1)
        val wheel: WheelView = rootView.findViewById(R.id.k6)
        wheel.setAdapter(ListDataSource(items))
        wheel.setCyclic(false) // 是否循环滚动
        wheel.currentItem = currentItem // 初始化时显示的数据
        // Seeding the tag lets confirming without scrolling report currentItem.
        tvEnsure.tag = currentItem
        tvEnsure.setOnClickListener { v -> onItemConfirmClick(tvEnsure, this, bottomDialog, v) }
        wheel.setOnItemSelectedListener { index -> setSelectedTag(tvEnsure, index) }
        // Full width, height wrapping the content.
        bottomDialog.addContentView(rootView, ViewGroup.LayoutParams(-1, -2))
        return bottomDialog
    }

    companion object {

        private fun onItemConfirmClick(tvEnsure: TextView, builder: WheelDialogBuilder<*>, dialog: BottomDialog, tvEnsure1: View?) {
            // The tag is only ever set to Int values, so the cast holds.
            val index = tvEnsure.tag as Int
            builder.itemClickListener.onItemSelected(index)
            dialog.dismiss()
        }

        private fun setSelectedTag(tvEnsure: TextView, index: Int) {
            tvEnsure.tag = index
        }
    }
}
