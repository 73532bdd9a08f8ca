/*
 * Glide listener for PictureDrawable loads: it switches an ImageViewTarget's view to software
 * layers once the picture is ready, back to none on failure, and ignores other targets. On success
 * it passes the drawable and its intrinsic size to the ProgressListener.
 */
package svg

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import dalvivex.ProgressListener

class SoftwareLayerSetter(private val listener: ProgressListener) : RequestListener<PictureDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<PictureDrawable>?, isFirstResource: Boolean): Boolean {
        (target as? ImageViewTarget<*>)?.getView()?.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(resource: PictureDrawable, model: Any?, target: Target<PictureDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        (target as? ImageViewTarget<*>)?.getView()?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        listener.onResourceReady(resource, resource.intrinsicWidth, resource.intrinsicHeight)
        // Returning false leaves Glide's normal delivery to the target in place.
        return false
    }
}
