/*
 * Builds the header row of the rate list: create inflates the layout, and construction fills both
 * column titles right away, so the holder needs no bind call afterwards.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils

/**
 * Holder to show the Rate title
 */
class RateHeaderViewHolder(activity: BaseActivity, itemView: View) :
    BaseViewHolder(activity, itemView) {
  
  init {
    // Each title is a looked-up string, a line break, then "(US$/" plus a second looked-up string;
    // both columns share that second string.
    itemView.findViewById<TextView>(R.id.standard).text = (ResourceUtils.getString2(2131690642) + "\n(US$/" + ResourceUtils.getString2(2131690429) + ")")
    itemView.findViewById<TextView>(R.id.economic).text = (ResourceUtils.getString2(2131690265) + "\n(US$/" + ResourceUtils.getString2(2131690429) + ")")
  }
  
  companion object {
    
    /**
     * Create the holder
     *
     * @param activity base activity for context
     */
    fun create(activity: BaseActivity): RateHeaderViewHolder {
      // With a null parent, the layout root's own layout params are not applied when inflating.
      return RateHeaderViewHolder(
          activity, LayoutInflater.from(activity)
          .inflate(2131493066, null)
      )
    }
  }
}
