/*
 * Wraps a view inflated from a fixed layout, with no parent, in a BaseViewHolder tied to the given
 * activity; the companion create builds it.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import app.base.BaseViewHolder
import tel.pingme.base.BaseActivity

class DescribeViewHolder(activity: BaseActivity, view: View) :
    BaseViewHolder(activity,view) {
    companion object{
        fun create(activity: BaseActivity): DescribeViewHolder{
            val view = LayoutInflater.from(activity).inflate(2131493045,null)
            return DescribeViewHolder(
                activity,
                view
            )
        }
    }
}
