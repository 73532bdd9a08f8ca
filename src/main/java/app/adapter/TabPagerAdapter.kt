/*
 * Serves a fixed list of prebuilt fragments to a pager, one page per list entry.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseFragment
import com.coorchice.library.utils.LogUtils
import tel.pingme.widget.NotifyOnceFragmentPagerAdapter

class TabPagerAdapter(
    fm: FragmentManager,
    private val fragmentList: List<BaseFragment>,
    onUpdateFinishedListener: NotifyOnceFragmentPagerAdapter.OnUpdateFinishedListener
) : NotifyOnceFragmentPagerAdapter(fm, onUpdateFinishedListener) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        LogUtils.i("position : $position")
        // Logs each request, then returns the stored fragment for that position rather than
        // creating a new one.
        return fragmentList[position]
    }
}
