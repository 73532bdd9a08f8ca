/*
 * A FragmentPagerAdapter base that calls the listener only after its first finishUpdate. It does
 * this once per adapter instance.
 */
package tel.pingme.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class NotifyOnceFragmentPagerAdapter(
    fm: FragmentManager,
    private val listener: NotifyOnceFragmentPagerAdapter.OnUpdateFinishedListener
) : FragmentPagerAdapter(
    fm
) {

    interface OnUpdateFinishedListener {
        fun onUpdateFinished()
    }

    private var notified = false

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)

        // The flag is set after the call, so later pager updates never notify again.
        if (!notified) {
            listener.onUpdateFinished()
            notified = true
        }
    }
}
