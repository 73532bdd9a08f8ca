/* Binding for the screens that still set their content by layout id (getLayoutId). */
package tel.pingme.ui.activity

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

class LayoutBinding(private val root: View) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, layoutId: Int) = LayoutBinding(inflater.inflate(layoutId, null))
    }
}
