/*
 * Base RecyclerView adapter that keeps the hosting BaseActivity so subclasses can reach it through
 * getActivity.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity

abstract class BaseAdapter<T: RecyclerView.ViewHolder>  (private val activity: BaseActivity) : RecyclerView.Adapter<T>() {

    protected fun getActivity(): BaseActivity {
        return activity
    }
}
