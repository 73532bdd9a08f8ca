/*
 * Pages through a fixed list of fragments, so the page count is the list size and each page is the
 * fragment at that index.
 */
package tel.pingme.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.coorchice.library.utils.LogUtils
import tel.pingme.base.BaseFragment
import tel.pingme.widget.BaseFragmentPagerAdapter

class FragmentListAdapter(
    fm: FragmentManager,
    private val fragmentList: List<BaseFragment>,
    onUpdateFinishedListener: BaseFragmentPagerAdapter.OnUpdateFinishedListener
) : BaseFragmentPagerAdapter(fm, onUpdateFinishedListener) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // Logs each position the pager asks for.
        LogUtils.i("position : " + position)
        return fragmentList[position]
    }
}
