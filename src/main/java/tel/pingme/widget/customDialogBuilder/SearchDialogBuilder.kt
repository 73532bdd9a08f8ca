/*
 * Shows a bottom dialog with a search bar above a list of apps, and narrows the list as the user
 * types. The match is a case-insensitive substring test on the app name. `createDialog` first
 * fills `displayedApps` with every app. It then registers a `SearchHelper` whose result callback
 * refills that same list and refreshes the adapter, and finally attaches the list to the dialog.
 * The adapter holds `displayedApps` itself, so filtering changes that list in place instead of
 * passing the adapter a new one. Taps on items go straight to `itemClickListener`.
 */
package tel.pingme.widget.customDialogBuilder

import android.content.Context
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.binding.CountrySearchBinding
import com.blankj.utilcode.util.n_2
import java.util.Locale
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.ui.adapter.AppAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.SearchHelper
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.ValueListener
import tel.pingme.widget.WrapContentLinearLayoutManager

class SearchDialogBuilder(
    private val context: Context,
    private var apps: List<App>,
    private var itemClickListener: ValueListener<App>
) {
    /**
     * The one list the adapter reads; each search clears and refills it rather than replacing it.
     */
    private val displayedApps = mutableListOf<App>()
    /**
     * Assigned in `createDialog`; the search result callback uses it to redraw after each filter.
     */
    private lateinit var mAdapter: AppAdapter
    private lateinit var searchHelper: SearchHelper<App>

    class AppSearchMatcher internal constructor() : SearchHelper.SearchMatcher<App> {
        // Returns the app when its upper-cased name contains the upper-cased query, e.g. "mes"
        // keeps "Messages"; returns null to drop it.
        override fun match(vo: App, searchText: String): App? {
            n_2.t(searchText)
            n_2.w(vo)
            return if (vo.name.uppercase(Locale.getDefault())
                    .contains(searchText.uppercase(Locale.getDefault()))
            ) vo else null
        }
    }

    fun createDialog(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bd = BottomDialog(context, R.style.a)
        val mBinding = CountrySearchBinding.inflate(inflater)
        val countrySearchView = mBinding.searchBar

        countrySearchView.searchInput.apply {
            inputType = InputType.TYPE_CLASS_TEXT
            setHint(ResourceUtils.stringOf(R.string.fd))
            imeOptions = EditorInfo.IME_ACTION_DONE
            // The Done action hides the keyboard and returns true to consume the event; any other
            // action returns false so default handling still runs.
            setOnEditorActionListener { view: TextView, event: Int, _: KeyEvent? ->
                if (event == EditorInfo.IME_ACTION_DONE) {
                    (this@SearchDialogBuilder.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        view.windowToken, 0
                    )
                    true
                } else {
                    false
                }
            }
        }

        n_2.w(apps)

        // Seeds the list with every app so the full list shows before any query is typed.
        displayedApps.addAll(apps)

        // Initialize search functionality
        searchHelper = SearchHelper(
            "",
            countrySearchView,
            apps,
            AppSearchMatcher() // Use a matcher for the search
        ) { results ->
            displayedApps.clear()
            // Every result set replaces the whole contents, so the adapter is told to redraw
            // everything.
            displayedApps.addAll(results)
            mAdapter.notifyDataSetChanged()
        }

        val recyclerView = mBinding.recyclerView

        // `context` must be a `BaseActivity` here, or the cast throws.
        mAdapter = AppAdapter(context as BaseActivity, displayedApps, itemClickListener)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
        // The content fills the width, and its height wraps the search bar and list.
        bd.addContentView(
            mBinding.root,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return bd
    }

}
