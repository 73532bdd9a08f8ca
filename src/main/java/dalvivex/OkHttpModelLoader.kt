/*
 * Turns each GlideUrl into load data that uses that GlideUrl as its cache key, with a new
 * OkHttpStreamFetcher for each load built on the shared call factory.
 */
package dalvivex

import java.io.InputStream
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader

class OkHttpModelLoader(private val client: okhttp3.Call.Factory) : ModelLoader<GlideUrl, InputStream> {
    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(
            model, OkHttpStreamFetcher(client, model)
        )
    }

    override fun handles(url: GlideUrl): Boolean {
        // Accepts every GlideUrl and does no filtering by scheme or host.
        return true
    }
}
