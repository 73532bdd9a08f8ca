/*
 * Builds a bottom dialog that shows an optional title above a vertical list of tappable text rows,
 * one for each MessageItem added through addItem. create() inflates the layout, appends a cancel
 * row after the caller's items, and adds each row at a fixed item height. Persistent items are
 * colored red. A tap first runs the item's own handler and then dismisses the dialog.
 */
package tel.pingme.widget.customDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import logging.Logger
import tel.pingme.R
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.MessageItem
import tel.pingme.widget.ViewClickListener

/**
 * 消息框Dialog Builder
 * 1.可配置按钮地标题、监听事件 （2）可配置标题
 */
@Suppress("unused")
class ListDialogBuilder(private val context: Context) {
    private var title = ""
    private val items: MutableList<MessageItem> = ArrayList()

    /**
     * Create dialog.
     *
     * @return the dialog
     */
    fun create(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(context)
        val layout = inflater.inflate(R.layout.dialog_list, null)
        dialog.addContentView(layout, ViewGroup.LayoutParams(-1, -1))
        val titleLayout = layout.findViewById<LinearLayout>(R.id.title_layout)
        if (StringUtils.isEmpty(title)) {
            titleLayout.visibility = View.GONE
        } else {
            titleLayout.visibility = View.VISIBLE
            val titleView = layout.findViewById<TextView>(R.id.title_text)
            titleView.text = title
        }

        val listLayout = layout.findViewById<LinearLayout>(R.id.list_layout)

        // The cancel row is appended after the caller's items, so it always renders last. Its
        // handler only logs, and the dialog is closed by the dismiss in onItemClick.
        val rows = items + MessageItem(R.string.cancel, object : ViewClickListener {
            override fun onClick(view: View) {
                Logger.log("cancel even")
            }

        })

        // Every row fills the width and uses the item_height dimension, so long text is not given
        // extra height.
        val params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimension(R.dimen.item_height))

        for (item in rows) {
            val itemView = inflater.inflate(R.layout.item_dialog_list, null)
            val itemText = itemView.findViewById<SuperTextView>(R.id.item_text)
            itemText.setTextColor(ResourceUtils.getColor(R.color.text_primary))
            itemText.addAdjuster(ColorAdjuster(R.color.item_pressed))
            itemText.text = item.text
            // The red color is applied after the default color, so it takes effect for persistent
            // items.
            if (item.isPersistent) {
                itemText.setTextColor(ResourceUtils.getColor(R.color.red))
            }
            itemText.setOnClickListener { onItemClick(item, dialog, it) }
            listLayout.addView(itemView, params)
        }

        listLayout.postInvalidate()
        return dialog
    }

    fun addItem(item: MessageItem): ListDialogBuilder {
        items.add(item)
        return this
    }

    fun setTitle(titleId: Int): ListDialogBuilder {
        return setTitle(ResourceUtils.getString(titleId))
    }

    fun setTitle(title: String): ListDialogBuilder {
        this.title = title
        return this
    }

    private fun onItemClick(item: MessageItem, dialog: BottomDialog, view: View) {
        // The item's handler runs before dismiss, so it still sees the dialog showing and receives
        // the tapped text view.
        item.style.onClick(view)
        dialog.dismiss()
    }
}
