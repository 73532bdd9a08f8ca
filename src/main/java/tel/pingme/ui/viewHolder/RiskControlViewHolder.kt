/*
 * Renders one risk-control list entry. The entry's type picks the title, the description and the
 * button action, and its status picks the badge's fill, stroke, text and visibility. create
 * inflates the binding, and the click handlers open another activity from the holder's activity.
 */
package tel.pingme.ui.viewHolder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.binding.RiskControlBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.RiskControlListVO
import tel.pingme.ui.activity.ProofIdentityActivity
import tel.pingme.ui.activity.UpdateYourProfileActivity
import tel.pingme.utils.ResourceUtils

class RiskControlViewHolder(activity: BaseActivity, view: RiskControlBinding) :
    BaseViewHolder<RiskControlBinding>(activity, view) {

    // The badge's text colours as inflated, before any bind changes them
    private val defaultStatusTextColors = view.statusText.textColors

    companion object{
        /**
         * Passes parent with attachToRoot false, so the root's layout params are resolved against
         * parent while adding the view is left to the caller.
         */
        fun create(activity: BaseActivity, parent: ViewGroup): RiskControlViewHolder {
            val inflate = RiskControlBinding.inflate(activity.layoutInflater, parent, false)
            return RiskControlViewHolder(activity, inflate)
        }
    }

    // Converts dp to pixels, rounded to the nearest pixel
    private fun dpToPx(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds the result: at density 2.75, 1dp gives 2.75 + 0.5 =
        // 3.25, which truncates to 3 px.
        return (dpValue * activity.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * The unused View? parameter lets the method be passed as ::onUpdateProfileClick where a click
     * listener is expected.
     */
    private fun onUpdateProfileClick(view: View?) {
        UpdateYourProfileActivity.start(activity, false)
    }

    private fun onProofIdentityClick(view: View?) {
        ProofIdentityActivity.start(activity)
    }

    fun bindRiskControl(data: RiskControlListVO.RiskControl) {
        // Only types 1 and 2 set texts and a click action; any other type leaves these views as
        // they were.
        if (data.type == 1) {
            binding.titleText.text = ResourceUtils.getString(R.string.Z9)
            binding.descText.text = ResourceUtils.getString(R.string.aa)
            binding.actionButton.setOnClickListener(::onUpdateProfileClick)
        } else if (data.type == 2){
            binding.titleText.text = ResourceUtils.getString(R.string.O5)
            binding.descText.text = ResourceUtils.getString(R.string.P5)
            binding.actionButton.setOnClickListener(::onProofIdentityClick)
        }

        var status = data.status
        // The badge is made visible first so a holder hidden by an earlier bind shows again;
        // statuses below 1 then hide it.
        binding.statusText.visibility = View.VISIBLE
        if (status < 1) {
            binding.statusText.visibility = View.GONE
        } else if (status == 1) {
            binding.statusText.setSolid(Color.parseColor("#FCEAD0"))
            binding.statusText.setStrokeColor(Color.parseColor("#F9CF40"))
            binding.statusText.setTextColor(defaultStatusTextColors)
            // Stroke width is 1dp converted by dpToPx, so it scales with screen density.
            binding.statusText.setStrokeWidth(dpToPx(1F).toFloat())
            binding.statusText.text = ResourceUtils.getString(R.string.v6)
        } else if (status == 2) {
            binding.statusText.setSolid(Color.parseColor("#E0F4E3"))
            binding.statusText.setStrokeColor(Color.parseColor("#63C773"))
            binding.statusText.setStrokeWidth(dpToPx(1F).toFloat())
            binding.statusText.setTextColor(Color.parseColor("#276E33"))
            binding.statusText.text = ResourceUtils.getString(R.string.x9)
        } else if (status == 100) {
            binding.statusText.setSolid(Color.parseColor("#FFE6E6"))
            binding.statusText.setStrokeColor(ResourceUtils.getColor(R.color.U))
            binding.statusText.setStrokeWidth(dpToPx(1F).toFloat())
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.U))
            binding.statusText.text = ResourceUtils.getString(R.string.p4)
        }
    }
}
