/*
 * Builds an action list dialog. The setters collect a title and NavItem rows, and build() inflates
 * a new AlertDialog from that state on each call. build() adds a cancel row after the collected
 * items. Each row runs its item's callback and then dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.CircleRevealAdjuster
import logging.Logger
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.NavItem
import tel.pingme.widget.ViewCallback

class ActionSheetBuilder(private val context: Context) {
    /**
     * A blank title hides the whole header container in build().
     */
    private var title: String = ""
    private val items: ArrayList<NavItem> = ArrayList()

    fun build(): AlertDialog {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val dialog = AlertDialog(context)
        val layout: View = inflater.inflate(R.layout.action_sheet_dialog_view, null)
        dialog.addContentView(layout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val menus = layout.findViewById<LinearLayout>(R.id.menus)
        // A blank title hides the menus container. Otherwise the container is shown and the title
        // goes into its message text view.
        if (FormatUtils.helper.isBlank(title)) {
            menus.visibility = View.GONE
        } else {
            menus.visibility = View.VISIBLE
            layout.findViewById<TextView>(org.pjsip.pjsua2.R.id.message).text = title
        }

        val itemContainer = layout.findViewById<LinearLayout>(R.id.itemContainer)
        // The cancel item is appended to a copy of items, so each build() shows a single cancel
        // row.
        val rows = ArrayList(items)
        rows.add(NavItem(com.tapjoy.sdk.R.string.cancel, object : ViewCallback {
            override fun onClick(view: View?) {
                Logger.log("cancel even")
            }
        }))

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ResourceUtils.helper.getDimensionPixels(R.dimen.popup_height)
        )
        // Each row starts in the dark text color and turns blue only when its NavItem is selected.
        // Every row gets the height of the popup_height dimension.
        rows.forEach {
            val itemLayout = inflater.inflate(R.layout.action_sheet_item, null)
            val content = itemLayout.findViewById<SuperTextView>(org.pjsip.pjsua2.R.id.content)
            content.setTextColor(ResourceUtils.helper.getColor(R.color.text_dark))
            content.addAdjuster(CircleRevealAdjuster(R.color.released))
            content.text = it.label
            if (it.selected) {
                content.setTextColor(ResourceUtils.helper.getColor(R.color.blue))
            }
            // The item's callback runs before the dismiss, so it still sees the dialog open. The
            // cancel row's callback only logs.
            content.setOnClickListener {view ->
                it.config.onClick(view)
                dialog.dismiss()
            }
            itemContainer.addView(itemLayout, params)
        }
        itemContainer.postInvalidate()

        return dialog
    }

    fun setTitleResId(resId: Int): ActionSheetBuilder {
        // The string is resolved at call time, not in build(), so the stored title is fixed text.
        return setTitle(ResourceUtils.helper.getString(resId))
    }

    fun setTitle(title: String): ActionSheetBuilder {
        this.title = title
        return this
    }

    /**
     * Items keep their insertion order and duplicates are kept. build() adds the cancel row after
     * them.
     */
    fun addItem(item: NavItem): ActionSheetBuilder {
        items.add(item)
        return this
    }
}
