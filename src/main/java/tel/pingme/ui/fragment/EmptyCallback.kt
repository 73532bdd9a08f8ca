/*
 * A pager update-finished listener that ignores the event, for adapters needing no follow-up.
 */
package tel.pingme.ui.fragment

import tel.pingme.widget.BaseFragmentPagerAdapter

internal class EmptyCallback : BaseFragmentPagerAdapter.OnUpdateFinishedListener {
    override fun onUpdateFinished() {

    }
}
