/*
 * Builds one settings row: a leading icon and a title in settingText, an optional space above it,
 * and a trailing drawable. All three bind methods end in bindWithDrawable. bindWithTitleId
 * resolves a string id and goes through bindWithoutDrawable, which passes a null drawable. A null
 * drawable gives a default arrow at drawable_size, and a given drawable is shown at the
 * setting-specific size and padding.
 */
package tel.pingme.ui.viewHolder

import android.graphics.drawable.Drawable
import android.view.View
import app.binding.SettingItemBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

class SettingItemViewHolder(activity: BaseActivity, view: SettingItemBinding) :
    BaseViewHolder<SettingItemBinding>(activity, view) {

    fun bindWithTitleId(
        icon: Int,
        title: Int,
        isShowSpace: Boolean,
        clickListener: ViewClickListener
    ) {
        // Looks up the title text from its resource id, then binds it with the default trailing
        // arrow.
        bindWithoutDrawable(icon, ResourceUtils.instance.getString(title), isShowSpace, clickListener)
    }

    fun bindWithDrawable(
        icon: Int,
        title: String,
        isShowSpace: Boolean,
        drawable: Drawable?,
        clickListener: ViewClickListener
    ) {
        // The top divider is always shown, and the space view depends only on isShowSpace.
        binding.topDivider.visibility = View.VISIBLE
        binding.spaceView.visibility = if (isShowSpace) View.VISIBLE else View.GONE
        binding.settingText.text = title
        binding.settingText.setDrawable(ResourceUtils.instance.getDrawable(icon))

        // With no drawable, the trailing slot shows the arrow icon as a drawable_size square, and
        // the end padding equals drawable_size.
        if (drawable == null) {
            binding.settingText.setDrawable2Width(ResourceUtils.instance.getDimen(R.dimen.drawable_size).toFloat())
            binding.settingText.setDrawable2Height(ResourceUtils.instance.getDimen(R.dimen.drawable_size).toFloat())

            binding.settingText.setDrawable2(ResourceUtils.instance.getDrawable(R.mipmap.ic_setting_arrow))
            binding.settingText.setPadding(
                ResourceUtils.instance.getDimen(R.dimen.setting_padding_start),
                0,
                ResourceUtils.instance.getDimen(R.dimen.drawable_size),
                0
            )
        } else {

            // A drawable passed in by the caller is sized to setting_drawable_width by
            // setting_drawable_height, with end padding setting_padding_end instead of the arrow's
            // spacing.
            binding.settingText.setDrawable2Width(ResourceUtils.instance.getDimen(R.dimen.setting_drawable_width).toFloat())
            binding.settingText.setDrawable2Height(ResourceUtils.instance.getDimen(R.dimen.setting_drawable_height).toFloat())

            binding.settingText.setDrawable2(drawable)
            binding.settingText.setPadding(
                ResourceUtils.instance.getDimen(R.dimen.setting_padding_start),
                0,
                ResourceUtils.instance.getDimen(R.dimen.setting_padding_end),
                0
            )
        }

        // Adds a pressed-colour adjuster on every bind; the click is forwarded to the caller's
        // listener together with the clicked view.
        binding.settingText.addAdjuster(ColorAdjuster(R.color.pressed))
        binding.settingText.setOnClickListener { clickListener.onClick(it) }
    }

    fun bindWithoutDrawable(
        icon: Int,
        title: String,
        isShowSpace: Boolean,
        clickListener: ViewClickListener
    ) {
        // A null drawable routes this call into the default-arrow branch of bindWithDrawable.
        bindWithDrawable(
            icon,
            title,
            isShowSpace,
            null,
            clickListener = clickListener
        )
    }

    companion object {
        /**
         * Inflates the settings row without a parent view.
         */
        fun create(activity: BaseActivity): SettingItemViewHolder {
            return SettingItemViewHolder(
                activity,
                SettingItemBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
