/*
 * Builds a dialog that lists apps and narrows the list as the user types into a text field.
 * createDialog inflates the layout, registers the text watcher, then creates the adapter from the
 * full app list and attaches it to the RecyclerView. On each edit the watcher swaps a filtered or
 * full list into that same adapter, and row clicks go to the constructor's callback.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AppListAdapter
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.ValueCallback2
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils
import java.util.Locale

class AppSearchDialog(
    private val context: Context,
    private var apps: List<App>,
    private var onClickCallback: ValueCallback2<App>
) {

    /**
     * Assigned in createDialog after the watcher is registered; the watcher only uses it when the
     * text changes.
     */
    private lateinit var adapter: AppListAdapter

    fun createDialog(): AlertDialog {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertDialog = AlertDialog(context, R.style.alertDialogTheme)

        val dialogLayout = layoutInflater.inflate(R.layout.dialog_mind, null)
        dialogLayout.findViewById<EditText>(R.id.messageEt).addTextChangedListener(object :
            SimpleTextWatcher() {
            @SuppressLint("DefaultLocale")
            override fun afterTextChanged(s: Editable) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    // Case-insensitive substring match, because both sides are uppercased with the
                    // default locale: typing "cam" keeps an app named "Camera". An empty query
                    // restores the full list instead of filtering.
                    val result = apps.filter {
                        it.name.uppercase(Locale.getDefault())
                            .contains(s.toString().uppercase(Locale.getDefault()))
                    }
                    adapter.setApps(result)
                } else {
                    adapter.setApps(apps)
                }

            }
        })
        val recyclerView = dialogLayout.findViewById<RecyclerView>(R.id.recyclerView)
        adapter = AppListAdapter(
            context as BaseActivity,
            apps,
            onClickCallback
        )
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        alertDialog.addContentView(dialogLayout, params)
        return alertDialog
    }
}
