/*
 * Shows a phone-number page and an account-email page in a ViewPager, switched by two
 * SuperTextView tabs. start() passes a mode through the intent bundle, and initViews reads it and
 * fills the page list. setupBackButton then wires the tabs, builds the adapter from that list and
 * clicks the tab that matches the mode. The selected tab is known only by its solid color:
 * clicking a tab swaps both tabs' colors and moves the pager. The page list must be filled before
 * the adapter is set, because the adapter and page limit read its size.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import tel.pingme.base.BaseActivity
import tel.pingme.R
import tel.pingme.ui.fragment.VerifyEmailFragment
import tel.pingme.ui.fragment.PhoneVerifyFragment
import tel.pingme.utils.ResourceUtils

class UpdateNumAndSetAccActivity : BaseActivity() {

    companion object {
        /**
         * Launches for a result so the calling activity gets a callback when this one finishes.
         */
        fun start(activity: Activity, mode: Int) {
            val intent = Intent(activity, UpdateNumAndSetAccActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("-MODE-", mode)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    private val numberFragment = PhoneVerifyFragment()

    private val accountFragment = VerifyEmailFragment()

    private val fragments = ArrayList<BaseFragment>()

    private val updateNum: SuperTextView
        get() = findViewById(R.id.updateNum)

    private val setAccount: SuperTextView
        get() = findViewById(R.id.setAccount)

    private val viewPager: ViewPager
        get() = findViewById(R.id.viewPager)

    override fun getLayoutId(): Int {
        return 2131492930
    }

    private var mode = 0

    override fun needsBundle(): Boolean = true

    override fun initViews() {
        super.initViews()
        // getInt returns 0 when the key is absent, so a missing mode opens the number tab.
        mode = requiredBundle.getInt("-MODE-")

        // Order sets page indexes: 0 is the phone page and 1 the email page, matching the
        // currentItem values the tabs set.
        fragments.add(numberFragment)
        fragments.add(accountFragment)
    }

    override fun setupBackButton() {
        super.setupBackButton()

        updateNum.setOnClickListener {
            // Tab state lives in the background color, so this check compares the current solid
            // with the unselected color before swapping.
            if (updateNum.solid == ResourceUtils.color(2131099895)) {
                // Select this tab if not yet selected
                updateNum.solid = ResourceUtils.color(2131099671)
                updateNum.setTextColor(ResourceUtils.color(2131099898))
                setAccount.solid = ResourceUtils.color(2131099895)
                setAccount.setTextColor(ResourceUtils.color(2131099669))
                viewPager.currentItem = 0
            } else if (updateNum.solid == ResourceUtils.color(2131099671)) {
                // Tab is already selected
                return@setOnClickListener
            }
            // Reached after a tab is selected, and also when solid matches neither color.
            o_2.t("updateNum solid " + updateNum.solid.toString())
        }
        setAccount.setOnClickListener {
            if (setAccount.solid == ResourceUtils.color(2131099895)) {
                // Select this tab if not yet selected
                setAccount.solid = ResourceUtils.color(2131099671)
                setAccount.setTextColor(ResourceUtils.color(2131099898))
                updateNum.solid = ResourceUtils.color(2131099895)
                updateNum.setTextColor(ResourceUtils.color(2131099669))
                viewPager.currentItem = 1
            } else if (setAccount.solid == ResourceUtils.color(2131099671)) {
                // Tab is already selected
                return@setOnClickListener
            }
            o_2.t("setAccount solid " + setAccount.solid.toString())
        }

        // getItem returns the same two instances each time.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size
        }
        // With two pages this keeps both fragments alive while the other is shown.
        viewPager.offscreenPageLimit = fragments.size

        // performClick runs the listener above; any other mode clicks no tab and leaves the pager
        // on page 0.
        when (mode) {
            0 -> updateNum.performClick()
            1 -> setAccount.performClick()
        }
    }

}
