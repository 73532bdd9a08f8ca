/*
 * Shows a searchable, letter-indexed country list and returns the country the user picks. The
 * launcher puts a caller label and a list of telephone codes in the bundle; the label becomes the
 * status bar text, and the presenter gets the code list. The presenter feeds results back through
 * showCountries or showCountrySearchResults, which both replace the adapter's data. Picking a
 * country moves it to the front of the stored country list and saves it as the user's selection.
 * The country is then sent back in the result intent.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.IndexedListBinding
import app.ui.view.CountryPageView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.CountryInfo
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CountryListPresenter
import tel.pingme.ui.adapter.CountryAdapter
import tel.pingme.ui.viewHolder.CountryViewHolder
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BarIndexView
import tel.pingme.widget.SectionHeaderDecoration
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.WrapContentLinearLayoutManager

class SelectCountryActivity : BaseMvpActivity<CountryListPresenter, IndexedListBinding>(), CountryPageView {

    private lateinit var adapter: CountryAdapter

    private lateinit var layoutManager: WrapContentLinearLayoutManager

    /**
     * Lateinit and read in initViews, so onBundleReady must have run before the views are set up.
     */
    private lateinit var from: String
    override fun onRefresh() {
        presenter?.loadCountries()
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Falls back to a string resource when the launcher did not supply a label.
        from = bundle.getString(FROM, ResourceUtils.ResourceAccessor.getString(R.string.oc))
    }

    override fun needsBundle(): Boolean {
        return true
    }

    override fun setupBackButton() {
        super.setupBackButton()

        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val keyword = s.toString()
                // An emptied search box reloads the full list instead of searching for an empty
                // keyword.
                if (StringUtils.isEmpty(keyword)) {
                    presenter?.loadCountries()
                } else {
                    presenter?.searchCountries(keyword)
                }
            }
        })

        binding.indexBar.setOnLetterChangeListener(object : BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(letter: String) {
                // Scroll to the first item with this letter
                val position = adapter.getPositionForLetter(letter)
                // The adapter gives -1 when no item has that letter, and the list then stays where
                // it is; an offset of 0 puts the first matching item at the top edge.
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })
    }

    override fun showCountries(result: List<CountryInfo>) {
        adapter.setData(result)
    }

    override fun showCountrySearchResults(result: List<CountryInfo>) {
        adapter.setData(result)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
    }

    override fun initViews() {
        super.initViews()

        getStatusBar()?.text = from
        // The adapter is given the saved country so it can show the current selection.
        adapter = CountryAdapter(this, mSelectedCountryShortName = UserSettingsManager.getUserSettingsInfo().MY_SELECT_COUNTRY)
        binding.listView.setHasFixedSize(true)
        // The sticky section headers ask the adapter for their header text, sort key and section
        // ends, so they always follow the adapter's current data.
        binding.listView.addItemDecoration(
            SectionHeaderDecoration(object : SectionHeaderDecoration.SectionProvider {
                override fun getHeaderText(position: Int): String {
                    return adapter.getSectionTitle(position) ?: ""
                }

                override fun getStickyText(position: Int): String {
                    return adapter.getSortKeyAt(position)
                }

                override fun isSectionEnd(position: Int): Boolean {
                    return adapter.isSectionEnd(position)
                }
            }))
        adapter.setListener(object : CountryViewHolder.CountryClickListener {
            override fun onCountrySelected(country: CountryInfo, isFromClick: Boolean) {
                val countries = PingMeApplication.mApp.cacheDaoManager.getSelectedCountryList()
                // The copy is marked with sort key "*" so it sorts as its own leading section, and
                // the adapter's item is left unchanged.
                val selectedCountry = CountryInfo.clone(country)
                selectedCountry.setSortKey("*")
                // distinctBy keeps the first entry for each shortName, so the older entry of the
                // chosen country is dropped. For example, [FR, US, DE] with US picked becomes
                // [US*, FR, DE].
                countries.add(0, selectedCountry)
                // Put the selected country first and keep one entry per short name
                PingMeApplication.mApp.cacheDaoManager.saveSelectedCountryList(countries.distinctBy { info ->
                    info.shortName
                } as MutableList<CountryInfo>)
                val settings = UserSettingsManager.getUserSettingsInfo()
                settings.MY_SELECT_COUNTRY = country.shortName
                UserSettingsManager.saveUserSettingsInfo(settings)
                // The activity's own launching intent is reused as the result, so it also still
                // carries the launch extras.
                intent.putExtra("CountryInfo", selectedCountry)
                finishWithResult(intent)
            }
        })
        layoutManager = WrapContentLinearLayoutManager(this)
        binding.listView.setLayoutManager(layoutManager)
        binding.listView.setAdapter(adapter)
    }

    override fun createPresenter(): CountryListPresenter {
        val presenter = CountryListPresenter(this, requiredBundle.getStringArrayList(ARG_TEL_CODE_LIST) ?: ArrayList())
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): IndexedListBinding {
        return IndexedListBinding.inflate(inflater)
    }

    fun finishWithResult(intent: Intent) {
        setResult(264, intent)
        // Finishes through the normal back path after the result is set, so the caller gets this
        // intent.
        super.onBackPressed()
    }

    companion object {
        private const val FROM = "-from-"
        private const val ARG_TEL_CODE_LIST = "-tel_code_list-"

        fun start(activity: BaseActivity, from: String) {
            // A single "all" entry stands in for an explicit code list.
            startWithTelCodes(activity, from, mutableListOf("all"))
        }

        fun startWithTelCodes(activity: BaseActivity, from: String, telCodeList: List<String>) {
            val intent = Intent(activity, SelectCountryActivity::class.java)
            val bundle = Bundle()
            // Same key as FROM, which onBundleReady reads.
            bundle.putString("-from-", from)
            bundle.putStringArrayList(ARG_TEL_CODE_LIST, telCodeList as ArrayList<String>)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
