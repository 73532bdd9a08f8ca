/*
 * Hosts a NoScrollViewPager whose only page is a ContactsFragment in select mode without a back
 * button, and hands it an optional AccountInfoCallback. The callback must be set through setCall
 * before onInit runs, because onInit passes the current value to the contacts page then.
 * isCallMissing lets the host check whether it was set. The StubPresenter is only attached to this
 * fragment.
 */
package tel.pingme.ui.fragment

import app.adapter.TabPagerAdapter
import app.base.BaseFragment
import app.base.BasePresenterFragment
import tel.pingme.R
import tel.pingme.mvpframework.presenter.StubPresenter
import tel.pingme.widget.AccountInfoCallback
import tel.pingme.widget.NoScrollViewPager
import tel.pingme.widget.NotifyOnceFragmentPagerAdapter

class TabsFragment : BasePresenterFragment<StubPresenter>(), tel.pingme.base.LoadingView {

    private val fragments = mutableListOf<BaseFragment>()

    lateinit var mPagerAdapter: TabPagerAdapter

    override fun createPresenter(): StubPresenter {
        StubPresenter(requireBaseActivity()).apply {
            attachView(this@TabsFragment)
            return this
        }
    }

    override fun onInit() {
        super.onInit()

        // Clearing first keeps a repeated onInit from adding a second contacts page.
        fragments.clear()
        ContactsFragment().apply {
            setSectionListener(call)
            setCacheOnDestroy(false)
            setShowBackButton(false)
            setShowSelectMode(true)
            fragments.add(this)
        }

        // The update-finished listener does nothing.
        mPagerAdapter = TabPagerAdapter(childFragmentManager, fragments, object : NotifyOnceFragmentPagerAdapter.OnUpdateFinishedListener {
            override fun onUpdateFinished() {}
        })
        val mainPager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
        mainPager.adapter = mPagerAdapter
        // The limit equals the page count, here one, so every page stays alive offscreen.
        mainPager.offscreenPageLimit = fragments.size
    }

    override fun getLayoutId() = R.layout.fragment_tabs

    override fun initData() {
    }

    /**
     * Null until setCall; a value set after onInit never reaches the contacts page.
     */
    private var call: AccountInfoCallback? = null

    fun isCallMissing(): Boolean {
        return call == null
    }

    fun setCall(call: AccountInfoCallback) {
        this.call = call
    }
}
