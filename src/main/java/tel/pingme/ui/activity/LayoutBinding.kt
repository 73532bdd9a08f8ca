/* Binding for the screens that still set their content by layout id (getLayoutId). */
package tel.pingme.ui.activity

import android.view.LayoutInflater
import android.view.View
import y0.a_2

class LayoutBinding(private val root: View) : a_2 {
    override fun a(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, layoutId: Int) = LayoutBinding(inflater.inflate(layoutId, null))
    }
}
