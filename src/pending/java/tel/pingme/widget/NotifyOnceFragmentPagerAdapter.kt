package tel.pingme.widget

import android.view.ViewGroup
import androidx.fragment.app.g_2
import androidx.fragment.app.j_2

abstract class NotifyOnceFragmentPagerAdapter(
    fm: g_2,
    private val listener: NotifyOnceFragmentPagerAdapter.OnUpdateFinishedListener
) : j_2(
    fm
) {

    interface OnUpdateFinishedListener {
        fun onUpdateFinished()
    }

    /**
     * This flag is never reset, so the listener fires once per adapter.
     */
    private var notified = false

    /**
     * The listener is notified only after the first super.e(container) call has finished.
     */
    override fun e(container: ViewGroup) {
        super.e(container)

        if (!notified) {
            listener.onUpdateFinished()
            notified = true
        }
    }
}
