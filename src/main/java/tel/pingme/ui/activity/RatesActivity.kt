/*
 * Shows paged call rates for one country. onResume asks the presenter for the current country, and
 * onGetCountryInfoSuccess requests page 1 only when that country differs from the stored one. A
 * scroll listener requests later pages, and pressing Enter requests page 1 for a typed code.
 * pageNumber, loadingMore and country are shared by these paths. loadingMore decides whether
 * showCountryRates appends or replaces, and whether showLoading shows the dialog. adapter and
 * layoutManager are assigned in initViews and read by the scroll listener.
 */
package tel.pingme.ui.activity

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.CountryRatesView
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList
import tel.pingme.mvpframework.presenter.CountryInfoPresenter
import tel.pingme.ui.adapter.ColorAdjuster
import app.adapter.CountryRatesAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.WrapContentLinearLayoutManager
import viewbinding.RatesBinding
import app.binding.TitleBarBinding

class RatesActivity : BaseMvpActivity<CountryInfoPresenter, RatesBinding>(), CountryRatesView {
    /**
     * The page requested last, counting from 1. It is reset to 1 when the country changes and
     * increased by one for each scroll-triggered request.
     */
    private var pageNumber: Int = 1
    private lateinit var adapter: CountryRatesAdapter
    private var country: CountryInfo? = null
    /**
     * True while a next-page request started by scrolling is pending. While it is set, further
     * scroll requests are blocked and the loading dialog is not shown. showCountryRates clears it,
     * and hideLoading after a failed request clears it and steps pageNumber back.
     */
    private var loadingMore: Boolean = false
    private var searchCode: String? = null
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var toolbarTitleBar: TitleBarBinding

    companion object {
    }

    override fun createBinding(layoutInflater: LayoutInflater): RatesBinding {
        return RatesBinding.inflate(layoutInflater)
    }

    /**
     * After a scroll request, the page is appended below the rows already shown. Otherwise it
     * replaces them. For example, scrolling near the end of page 1 sets loadingMore, so page 2 is
     * added to page 1.
     */
    override fun showCountryRates(result: CountryRatesList) {
        if (loadingMore) {
            loadingMore = false
            adapter.appendCountries(result.countryRateList)
        } else {
            adapter.setCountries(result.countryRateList.toMutableList())
        }
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        // The label is updated on every call, even when the country is unchanged.
        mBinding.countryText.text = "${result.name}(+${result.getTrimTelCode()})"

        // When the new result equals the stored country, the method returns here. That way a
        // resume with the same country does not reset paging or fetch page 1 again.
        country?.apply {
            if (this == result) {
                return
            }
        }
        loadingMore = false
        pageNumber = 1
        searchCode = null
        // Paging restarts from page 1 for a new country. The country is stored afterwards, so
        // scroll requests use it from now on.
        presenter?.getCountryRatesByInfo(result, pageNumber)

        country = result
    }

    override fun onResume() {
        super.onResume()

        // Every resume asks again which country is current, and the answer comes back through
        // onGetCountryInfoSuccess.
        presenter?.getCountryInfo()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        mBinding.countryText.setOnClickListener {
            SelectCountryActivity.start(this, ResourceUtils.getString(R.string.country_title))
        }
        // A code search always asks for page 1 and restarts paging for that code.
        // Returning false lets the key event continue to the text field.
        mBinding.searchInput.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ToastUtils2.hideKeyboard(this)
                val code = mBinding.searchInput.text.toString().trim()
                searchCode = code
                loadingMore = false
                pageNumber = 1
                presenter?.getCountryRatesByCode(code, 1)
            }
            false
        }

        mBinding.ratesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (loadingMore) {
                    return
                }
                // If c is 40, any lastPosition of 35 or more passes the distance check.
                val c = adapter.itemCount
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // Load the next page when scrolling down within 5 items of the end
                if (c - lastPosition <= 5 && dy > 0) {
                    loadingMore = true
                    pageNumber++
                    val code = searchCode
                    if (code != null) {
                        presenter?.getCountryRatesByCode(code, pageNumber)
                    } else {
                        country?.let { presenter?.getCountryRatesByInfo(it, pageNumber) }
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        getTitleBar()?.text = ResourceUtils.getString(R.string.rates_title)
        toolbarTitleBar = mBinding.toolbarMainTitleBar
        toolbarTitleBar.title.visibility = View.VISIBLE
        toolbarTitleBar.title.text = ResourceUtils.getString(R.string.country_title)
        mBinding.countryText.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId50)))
        mBinding.countryText.setSolid(ResourceUtils.getColor(R.color.colorId44))
        adapter = CountryRatesAdapter(this)
        mBinding.ratesList.setHasFixedSize(true)
        layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.ratesList.layoutManager = layoutManager
        mBinding.ratesList.adapter = adapter
    }

    /**
     * Page loads started by scrolling skip the full-screen loading dialog, so only the first load
     * of a list shows it.
     */
    override fun showLoading() {
        if (!loadingMore) {
            super.showLoading()
        }
    }

    /**
     * The presenter hides loading after showCountryRates on success and alone on failure, so a
     * scroll request still marked here has failed: the page is asked for again on the next scroll.
     */
    override fun hideLoading() {
        if (loadingMore) {
            loadingMore = false
            pageNumber--
        }
        super.hideLoading()
    }

    override fun createPresenter(): CountryInfoPresenter {
        return CountryInfoPresenter(this).apply {
            attachView(this@RatesActivity)
        }
    }

}
