/*
 * Pager adapter base that calls onUpdateFinishedListener exactly once, after the superclass c
 * first completes; later calls only run the superclass.
 */
package tel.pingme.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class BaseFragmentPagerAdapter(
    fm: FragmentManager,
    private val onUpdateFinishedListener: OnUpdateFinishedListener
) : FragmentPagerAdapter(fm) {
    private var isDataChanged = false

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        if (!isDataChanged) {
            onUpdateFinishedListener.onUpdateFinished()
            isDataChanged = true
        }
    }

    fun interface OnUpdateFinishedListener {
        fun onUpdateFinished()
    }
}
