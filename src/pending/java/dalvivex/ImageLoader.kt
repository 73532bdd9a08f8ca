package dalvivex

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.j_2
import svg.SoftwareLayerSetter

class ImageLoader(private val context: Context) {
    companion object {
        val instance: Companion get() = this
        fun with(context: Context): com.bumptech.glide.RequestManager = com.bumptech.glide.Glide.with(context)
    }

    fun loadResourceImage(resourceId: Int, imageView: ImageView) {
        com.bumptech.glide.d_2.t(context)
            .s(resourceId)
            .h()
            .V(2131230997)
            .g(j_2.c)
            .A0(NoOpRequestListener())
            .y0(imageView)
    }

    fun preloadImage(imageUrl: String, progressListener: ProgressListener) {
        // Register before the request starts so the response wrapper finds the listener.
        // DrawableTarget removes it once the image is ready.
        ProgressInterceptor.register(imageUrl, progressListener)
        com.bumptech.glide.d_2.t(context)
            .t(imageUrl)
            .h()
            .V(2131558665)
            .g(j_2.c)
            .v0(DrawableTarget(progressListener, imageUrl))
    }

    /**
     * This path never registers with ProgressInterceptor. The listener goes to SoftwareLayerSetter
     * instead.
     */
    fun loadSvgImage(
        url: String,
        imageView: ImageView,
        progressListener: ProgressListener
    ) {
        val requestBuilder = com.bumptech.glide.d_2.t(context)
            .c(PictureDrawable::class.java)
            .H0(a2.c_2.j())
            .A0(SoftwareLayerSetter(progressListener))
        requestBuilder.E0(url).y0(imageView)
    }

    /**
     * The URL is kept so the listener can be removed after onResourceReady has run.
     */
    private class DrawableTarget(
        private val progressListener: ProgressListener,
        private val imageUrl: String
    ) : i2.c_2<Drawable>() {
        override fun d(
            resource: Drawable,
            transition: j2.d_2<in Drawable>?
        ) {
            progressListener.onResourceReady(
                resource,
                resource.intrinsicWidth,
                resource.intrinsicHeight
            )
            ProgressInterceptor.unregister(imageUrl)
        }

        override fun h(placeholder: Drawable?) {
            // Handle load cleared event if needed
        }
    }
}
