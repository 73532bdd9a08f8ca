/*
 * Binds one phone-number cell in a list: it shows or hides the header label, sets the number text
 * and click handler, then styles the cell as selected or unselected. Variant overrides sit only in
 * the second of the four lambdas passed to AppRouter.chooseAppVariant. They are placed after the
 * default styling, so they replace it. The Factory builds each holder by inflating a fresh
 * HeaderLabelBinding from the activity's layout inflater.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import app.binding.HeaderLabelBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.ViewClickListener

class NumberViewHolder(
    activity: BaseActivity,
    binding: HeaderLabelBinding
) : BaseViewHolder<HeaderLabelBinding>(activity, binding) {

    fun bind(
        number: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewClickListener
    ) {
        mItemView.apply {
            // GONE, unlike INVISIBLE, frees the label's space, so untitled rows collapse to just
            // the cell.
            if (isShowTitle)
                labelText.visibility = View.VISIBLE
            else
                labelText.visibility = View.GONE

            itemNumberInfoCellLayout.content.text = number

            itemNumberInfoCellLayout.content.apply {
                addAdjuster(ColorAdjuster(R.color.number_cell_adjuster))
                setOnClickListener { clickListener.onClick(it) }
            }

            // Both branches set text colour, show state, stroke and background, so a reused holder
            // keeps none of these from its previous item.
            if (isSelected) {
                itemNumberInfoCellLayout.content.apply {
                    setTextColor(ResourceUtils.getColor(R.color.number_cell_contrast))

                    setShowState(true)

                    setStrokeColor(ResourceUtils.getColor(R.color.number_cell_selected_stroke))

                    setBackgroundResource(ScreenUtils.getSelectedBackground())

                    setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_number_selected))

                    // Only the second app variant restyles the selected cell
                    AppRouter.chooseAppVariant({
                    }, {
                        // Comes after the default icon and stroke above, so this variant's
                        // versions are the ones shown.
                        setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_number_variant_selected))

                        setStrokeColor(ResourceUtils.getColor(R.color.number_cell_variant_selected_stroke))
                    }, {
                    }, {
                    })
                }
            } else {
                itemNumberInfoCellLayout.content.apply {
                    setTextColor(ResourceUtils.getColor(R.color.number_cell_text))

                    setShowState(false)

                    setStrokeColor(ResourceUtils.getColor(R.color.number_cell_stroke))

                    setBackgroundResource(R.color.number_cell_contrast)

                    // Only the second app variant shows an icon on unselected cells
                    AppRouter.chooseAppVariant({
                    }, {
                        // Overrides the false show state just set, so this variant shows an icon
                        // even when unselected.
                        setShowState(true)

                        setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_number_variant_unselected))
                    }, {
                    }, {
                    })
                }
            }

            // Runs after both branches, so this variant's text colour replaces both the selected
            // and the unselected colour.
            AppRouter.chooseAppVariant({
            }, {
                itemNumberInfoCellLayout.content.apply {
                    setTextColor(ResourceUtils.getColor(R.color.number_cell_variant_text))
                }
            }, {
            }, {
            })
        }
    }

    companion object Factory {

        fun create(activity: BaseActivity): NumberViewHolder =
            NumberViewHolder(
                activity = activity,
                binding = HeaderLabelBinding.inflate(activity.layoutInflater)
            )
    }
}
