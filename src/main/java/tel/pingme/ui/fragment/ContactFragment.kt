/*
 * Hosts a ViewPager holding one PersonalFragment with onlyFriend off, an import button and no back
 * button. setOnCallNewPhone must be called before onInit, because the listener is copied into the
 * child only when onInit creates it.
 */
package tel.pingme.ui.fragment

import android.view.LayoutInflater
import tel.pingme.base.BaseFragment
import tel.pingme.base.BaseMvpFragment
import tel.pingme.base.LoadingView
import tel.pingme.mvpframework.presenter.SettingsPresenter
import tel.pingme.ui.adapter.FragmentListAdapter
import tel.pingme.widget.AccountSelectListener
import app.binding.FragmentContactBinding

class ContactFragment : BaseMvpFragment<SettingsPresenter, FragmentContactBinding>(), LoadingView {
    val list: MutableList<BaseFragment> = ArrayList()

    private lateinit var mPagerAdapter: FragmentListAdapter
    private var mOnCallNewPhone: AccountSelectListener? = null

    fun hasNotSetCallNewPhone(): Boolean {
        return mOnCallNewPhone == null
    }

    override fun initListener() {

    }

    override fun onInit() {
        super.onInit()

        // Clearing first keeps a repeated onInit from stacking duplicate pages.
        list.clear()
        val personalFragment = PersonalFragment()
        personalFragment.setOnCallNewPhone(mOnCallNewPhone)
        personalFragment.setOnlyFriend(false)
        personalFragment.setShowBackButton(false)
        personalFragment.setShowImportButton(true)
        list.add(personalFragment)

        mPagerAdapter = FragmentListAdapter(childFragmentManager, list, EmptyCallback())
        mBinding.viewPager.adapter = mPagerAdapter
        // The limit equals the page count, so every page stays alive; with the single page it is
        // 1.
        mBinding.viewPager.offscreenPageLimit = list.size
    }

    fun setOnCallNewPhone(call: AccountSelectListener) {
        mOnCallNewPhone = call
    }

    override fun createPresenter(): SettingsPresenter {
        // The presenter is attached to this fragment as its view before being returned.
        val presenter = SettingsPresenter(mActivity)
        presenter.attachView(this)
        return presenter
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): FragmentContactBinding {
        return FragmentContactBinding.inflate(layoutInflater)
    }
}
