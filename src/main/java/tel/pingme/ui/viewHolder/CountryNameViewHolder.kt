package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import app.adapter.CircleRevealAdjuster
import app.base.BaseViewHolder
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryEntity
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ValueCallback2

/**
 * Holder to control the Country Name
 */
class CountryNameViewHolder(
    activity: BaseActivity,
    itemView: View
) : BaseViewHolder(activity, itemView) {

    /**
     * Bind the country data
     *
     * @param countryVO       CountryName data bean
     * @param size            When 0, the item is shown highlighted
     * @param onClickCallback Listener to control the click in name list
     */
    fun bindCountry(
        countryVO: CountryEntity,
        size: Int,
        onClickCallback: ValueCallback2<CountryEntity>
    ) {
        o_2.t("CountryVO ${countryVO}")
        with(itemView.findViewById<SuperTextView>(R.id.name)) {
            // Colours and click callback are set on every bind, so a reused row reflects the
            // current country.
            addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor2(2131099724)))
            setShowState(countryVO.isHistory)
            // Only a size of exactly 0 gives the highlighted colours; any other value, negative
            // included, gives the normal ones.
            if (size == 0) {
                setSolid(ResourceUtils.getColor2(2131099671))
                setShowState2(true)
                setDrawableTint(ResourceUtils.getColor2(2131099898))
            } else {
                setSolid(ResourceUtils.getColor2(2131099898))
                setShowState2(false)
                setDrawableTint(ResourceUtils.getColor2(2131099722))
            }
            // For example, name "France" with telCode "33" shows "France(+33)".
            text = countryVO.name + "(+" + countryVO.telCode + ")"
            setOnClickListener {
                o_2.t("OnClickListener")
                // The callback receives the entity bound in this call.
                onClickCallback.accept(countryVO)
            }
        }
    }

    companion object {
        /**
         * Create the holder
         *
         * @param activity base activity for context
         */
        fun create(activity: BaseActivity): CountryNameViewHolder {
            // With a null parent the root's layout attributes are dropped.
            return CountryNameViewHolder(
                activity, LayoutInflater.from(activity)
                    .inflate(2131493051, null)
            )
        }
    }
}
