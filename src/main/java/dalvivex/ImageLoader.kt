/*
 * Loads images into views and drawables through Glide, optionally reporting download progress.
 * preloadImage registers a ProgressListener in ProgressInterceptor under the URL and then starts a
 * Glide request into a DrawableTarget. That target hands the finished drawable and its intrinsic
 * size to the listener and removes the registration. Both load overloads end in preloadImage, one
 * of them adapting an imageloader.ImageLoadCallback to a ProgressListener. loadResourceImage and
 * loadSvgImage load straight into an ImageView and never touch ProgressInterceptor.
 */
package dalvivex

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import svg.SoftwareLayerSetter
import tel.pingme.R

class ImageLoader(private val context: Context) {
    companion object {
        /**
         * Returns the companion object itself, so instance.with(...) is the same call as
         * with(...).
         */
        val instance: Companion get() = this
        fun with(context: Context): com.bumptech.glide.RequestManager = com.bumptech.glide.Glide.with(context)
    }

    fun start() {
        // Glide.get builds the Glide singleton for this context if it does not exist yet, so
        // calling this early moves that setup off the first image request.
        com.bumptech.glide.Glide.get(context)
    }

    fun loadResourceImage(resourceId: Int, imageView: ImageView) {
        com.bumptech.glide.Glide.with(context)
            .load(resourceId)
            .dontAnimate()
            .placeholder(2131230997)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(NoOpRequestListener())
            .into(imageView)
    }

    fun load(imageUrl: String, progressListener: ProgressListener) = preloadImage(imageUrl, progressListener)

    /**
     * Each ProgressListener callback is passed on unchanged; onResourceReady becomes onLoaded with
     * the same drawable, width and height.
     */
    fun load(imageUrl: String, callback: imageloader.ImageLoadCallback) = preloadImage(imageUrl, object : ProgressListener {
        override fun onProgress(progress: Int) = callback.onProgress(progress)
        override fun onResourceReady(resource: Drawable?, intrinsicWidth: Int, intrinsicHeight: Int) =
            callback.onLoaded(resource, intrinsicWidth, intrinsicHeight)
    })

    fun preloadImage(imageUrl: String, progressListener: ProgressListener) {
        // Register before the request starts so the response wrapper finds the listener.
        // DrawableTarget removes it once the request is ready, fails or is cleared.
        ProgressInterceptor.register(imageUrl, progressListener)
        com.bumptech.glide.Glide.with(context)
            .load(imageUrl)
            .dontAnimate()
            .placeholder(R.mipmap.icon_message_big)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(DrawableTarget(progressListener, imageUrl))
    }

    fun loadSvgImage(
        url: String,
        imageView: ImageView,
        progressListener: ProgressListener
    ) {
        val requestBuilder = com.bumptech.glide.Glide.with(context)
            .`as`(PictureDrawable::class.java)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .listener(SoftwareLayerSetter(progressListener))
        requestBuilder.load(url).into(imageView)
    }

    /**
     * The URL is kept so the listener can be removed once the request ends.
     */
    private class DrawableTarget(
        private val progressListener: ProgressListener,
        private val imageUrl: String
    ): com.bumptech.glide.request.target.CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
        ) {
            progressListener.onResourceReady(
                resource,
                resource.intrinsicWidth,
                resource.intrinsicHeight
            )
            ProgressInterceptor.unregister(imageUrl)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A failed load only removes the registration and sends nothing to the listener, so
            // callers get no callback on failure.
            ProgressInterceptor.unregister(imageUrl)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Handle load cleared event if needed
            ProgressInterceptor.unregister(imageUrl)
        }
    }
}
