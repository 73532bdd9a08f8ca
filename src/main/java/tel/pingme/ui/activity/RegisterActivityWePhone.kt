/*
 * Hosts a two-page pager with a phone fragment and an email fragment, each given the "-CODE-"
 * value from the launching bundle, plus two tab views that switch pages. onBundleReady stores the
 * code, initViews reads "-STATE-" and builds the fragments, and setupBackButton wires the tabs and
 * pager and picks the opening tab from the state. The code therefore depends on onBundleReady and
 * initViews running before setupBackButton. States 10, 11, 100 and 101 hide the tab row and open a
 * single page directly.
 */
package tel.pingme.ui.activity

import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.binding.RegisterWePhoneBinding
import com.blankj.utilcode.util.n_2
import android.os.Bundle
import tel.pingme.R
import tel.pingme.base.BaseFragment
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.ui.fragment.UpdateOrSetEmailFragment
import tel.pingme.ui.fragment.UpdateOrSetPhoneFragment
import tel.pingme.utils.ResourceUtils

class RegisterActivityWePhone : BaseViewBindingActivity<RegisterWePhoneBinding>() {
    private var state = 0
    /**
     * Stays -1 when the bundle has no "-CODE-" entry, and that -1 is still passed to both
     * fragments.
     */
    private var code = -1

    /**
     * List order sets pager positions: phone is page 0 and email is page 1, matching the
     * currentItem values the tabs set.
     */
    private val fragments: ArrayList<BaseFragment> = arrayListOf()

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        code = bundle.getInt("-CODE-", -1)
    }

    override fun needsBundle(): Boolean {
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): RegisterWePhoneBinding {
        return RegisterWePhoneBinding.inflate(layoutInflater)
    }

    override fun setupBackButton() {
        super.setupBackButton()
        mBinding.phoneTab.setOnClickListener {
            // The tab's fill colour serves as its selection state. A colorId53 fill makes the
            // click restyle both tabs and move to page 0, and a colorId44 fill makes the click do
            // nothing. Any other fill skips both branches and only reaches the log line.
            if (mBinding.phoneTab.solid == ResourceUtils.getColor(R.color.colorId53)) {
                mBinding.phoneTab.solid = ResourceUtils.getColor(R.color.colorId44)
                mBinding.phoneTab.setTextColor(ResourceUtils.getColor(R.color.colorId54))
                mBinding.emailTab.solid = ResourceUtils.getColor( R.color.colorId53)
                mBinding.emailTab.setTextColor(ResourceUtils.getColor( R.color.colorId42))
                mBinding.viewPager.currentItem = 0
            } else if (mBinding.phoneTab.solid == ResourceUtils.getColor(R.color.colorId44)) {
                return@setOnClickListener
            }
            n_2.t("phone solid ${mBinding.phoneTab.solid}")
        }

        // Mirrors the phone tab but selects page 1.
        mBinding.emailTab.setOnClickListener {
            if (mBinding.emailTab.solid == ResourceUtils.getColor(R.color.colorId53)) {
                mBinding.emailTab.solid = ResourceUtils.getColor(R.color.colorId44)
                mBinding.emailTab.setTextColor(ResourceUtils.getColor(R.color.colorId54))
                mBinding.phoneTab.solid = ResourceUtils.getColor( R.color.colorId53)
                mBinding.phoneTab.setTextColor(ResourceUtils.getColor( R.color.colorId42))
                mBinding.viewPager.currentItem = 1
            } else if (mBinding.emailTab.solid == ResourceUtils.getColor(R.color.colorId44)) {
                return@setOnClickListener
            }
            n_2.t("email solid ${mBinding.emailTab.solid}")
        }

        // The pager serves the prebuilt fragments list, so that list must already be filled, as
        // initViews does, when this adapter is set.
        mBinding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }

        // Set to the page count, 2, so both fragments stay alive while the user switches between
        // them.
        mBinding.viewPager.offscreenPageLimit = fragments.size

        // performClick runs the tab handlers above, so the opening page also gets its tab styling.
        // Any state outside these five leaves the pager on its default page with neither tab
        // restyled.
        when (state) {
            0 -> mBinding.phoneTab.performClick()
            10 -> {
                mBinding.tabContainer.visibility = View.GONE
                mBinding.phoneTab.performClick()
            }
            11 -> {
                mBinding.tabContainer.visibility = View.GONE
                mBinding.emailTab.performClick()
            }
            100 -> {
                mBinding.tabContainer.visibility = View.GONE
                mBinding.phoneTab.performClick()
            }
            101 -> {
                mBinding.tabContainer.visibility = View.GONE
                mBinding.emailTab.performClick()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // getInt returns 0 when "-STATE-" is missing, which opens the phone tab with the tabs
        // visible.
        state = requiredBundle.getInt("-STATE-")

        fragments.add(UpdateOrSetPhoneFragment().apply {
            arguments = bundleOf("-CODE-" to code)
        })
        fragments.add(UpdateOrSetEmailFragment().apply {
            arguments = bundleOf("-CODE-" to code)
        })

    }

    companion object

}
