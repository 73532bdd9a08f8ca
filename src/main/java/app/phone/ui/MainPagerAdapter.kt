/*
 * Supplies a fixed set of four tab pages for the main screen: each position from 0 to 3 maps to
 * one fragment and to one custom tab view with an icon and a label. The fragments are built once,
 * when the adapter is built, and the same instances are handed back on every request, so page
 * state lasts as long as the adapter does. getCount, getItem and createTabView must agree on the
 * range 0..3. Any position outside it makes getItem or createTabView throw IllegalStateException.
 */
package app.phone.ui

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.binding.ImageRowBinding
import app.binding.ProfileRootBinding
import com.google.android.material.tabs.TabLayout
import contract.MainTabProvider
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseFragment
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.fragment.KeypadFragment
import tel.pingme.ui.fragment.MessageFragment
import tel.pingme.ui.fragment.PingMeNumberFragment
import tel.pingme.ui.fragment.ProfileFragment
import tel.pingme.ui.fragment.VerifyAppFragment
import tel.pingme.utils.ResourceUtils

/**
 * Tab page adapter
 * */
class MainPagerAdapter(private val activity: BaseActivity,
                       private val mainContract: MainActivity.MainCallbacks) :
        MainTabProvider {

    /**
     * Created eagerly and kept for the adapter's lifetime, so repeated getItem calls for the same
     * position return the same object instead of building a new fragment.
     */
    private val messageFragment = MessageFragment<ImageRowBinding>()
    private val pingMeNumberFragment = PingMeNumberFragment()
    private val verifyAppFragment = VerifyAppFragment()
    private val profileFragment = ProfileFragment<ProfileRootBinding>()

    override fun getCount(): Int {
        return 4
    }

    override fun getItem(position: Int): BaseFragment {
        return when (position) {
            0 -> {
                messageFragment
            }
            1 -> {
                // The select-index listener is set again on every request for page 1, so it always
                // points at the mainContract given to this adapter.
                pingMeNumberFragment.setSelectIndexListener(mainContract)
                pingMeNumberFragment
            }
            2 -> {
                verifyAppFragment
            }
            3 -> {
                profileFragment
            }
            else -> throw IllegalStateException(
                    "没有匹配的Fragment " +
                            "$position 超出了所选范围")
        }
    }

    /**
     * Inflates with tabLayout only as the source of layout params (attachToRoot is false). The
     * view is attached through customView instead, so it is not added to tabLayout by the inflater
     * as well.
     */
    override fun createTabView(tabLayout: TabLayout, position: Int): TabLayout.Tab {
        val tab = tabLayout.newTab()
        val view = LayoutInflater.from(activity).inflate(R.layout.L0, tabLayout, false)
        when (position) {
            0 -> {
                view.findViewById<ImageView>(R.id.c3)
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.K))
                view.findViewById<TextView>(R.id.Q8).setText(ResourceUtils.getString(R.string.ic))
            }
            1 -> {
                view.findViewById<ImageView>(R.id.c3)
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.L))
                view.findViewById<TextView>(R.id.Q8).setText(ResourceUtils.getString(R.string.Ac))
            }
            2 -> {
                view.findViewById<ImageView>(R.id.c3)
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.N))
                view.findViewById<TextView>(R.id.Q8).setText(ResourceUtils.getString(R.string.Bd))
            }
            3 -> {
                view.findViewById<ImageView>(R.id.c3)
                    .setImageDrawable(ResourceUtils.getDrawable(R.drawable.M))
                view.findViewById<TextView>(R.id.Q8).setText(ResourceUtils.getString(R.string.Rc))
            }
            else -> {
                throw IllegalStateException("\"没有匹配的tab 样式： $position 超出了所选范围\"")
            }
        }
        tab.customView = view
        return tab
    }

    /**
     * None of the four pages here supplies a keypad listener, so callers always get null.
     */
    override fun getKeypadListener(): KeypadFragment.CallDialerStateListener? {
        return null
    }
}
