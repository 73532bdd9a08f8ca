/*
 * Renders a banner row in one of two ways on the same ImageViewBinding. bindDefaultBanner pulls
 * picture and redirect URLs from the application settings' banner config, gives the divider a
 * fixed height and opens the redirect URL itself when tapped. bind shows a TMOBannerVO picture,
 * collapses the divider and hands taps to the caller's listener. Because either path can run on
 * the same holder, each one sets the divider height and click handler itself.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import android.widget.LinearLayout
import app.binding.ImageViewBinding
import com.blankj.utilcode.util.n_2
import dalvivex.ImageLoader
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.TMOBannerVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.ViewClickListener

class BannerViewHolder(
    activity: BaseActivity,
    view: ImageViewBinding
) : BaseViewHolder<ImageViewBinding>(activity, view) {
    fun bindDefaultBanner() {
        n_2.w(PingMeApplication.mApp.cacheDaoManager.getBannerAdsVo())
        // The cast assumes the divider sits inside a LinearLayout. The new params are reassigned
        // and a layout requested so the changed height takes effect.
        val params = binding.divider.layoutParams as LinearLayout.LayoutParams
        params.height = ResourceUtils.getDimen(R.dimen.E)
        binding.divider.layoutParams = params
        binding.divider.requestLayout()

        ImageLoader.with(activity)
            .load(PingMeApplication.mApp.cacheDaoManager.getBannerAdsVo().bannerAdsPictureUrl)
            .into(binding.icon)


        binding.icon.setOnClickListener { onBannerClicked(this, it) }
    }

    private fun onBannerClicked(bannerViewHolder: BannerViewHolder, it: View) {
        // The redirect URL is read from settings when the tap happens, not when the row is bound,
        // so a config change between the two is honoured.
        val param = PingMeApplication.mApp
            .cacheDaoManager.getBannerAdsVo().bannerAdsRedirectUrl
        n_2.t(param)
        bannerViewHolder.activity.run {
            ToastUtils2.openUrl(this, param)
        }
    }

    fun bind(tmobanner: TMOBannerVO, onclik: ViewClickListener) {
        val params = binding.divider.layoutParams as LinearLayout.LayoutParams
        // A zero height hides the divider for item banners, undoing the height a default-banner
        // bind may have left on this holder.
        params.height = 0
        binding.divider.layoutParams = params
        binding.divider.requestLayout()

        ImageLoader.with(activity)
            .load(tmobanner.bannerPicUrl)
            .into(binding.icon)


        binding.icon.setOnClickListener { onBannerItemClicked(onclik, it) }
    }

    private fun onBannerItemClicked(
        clickListener: ViewClickListener,
        view: View
    ) {
        clickListener.onClick(view)
    }


    companion object BannerViewHolderFactory {
        fun create(activity: BaseActivity): BannerViewHolder {
            return BannerViewHolder(
                activity,
                ImageViewBinding.inflate(
                    activity.getLayoutInflater()
                )
            )
        }
    }
}
