/*
 * Builds Glide model loaders that all share the OkHttp call factory given to the constructor, so
 * every image request goes through the same client.
 */
package dalvivex

import java.io.InputStream
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class OkHttpLoaderFactory(private val client: okhttp3.Call.Factory) : ModelLoaderFactory<GlideUrl, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return OkHttpModelLoader(client)
    }

    /**
     * Teardown releases nothing, and the shared client is not closed here.
     */
    override fun teardown() {}
}
