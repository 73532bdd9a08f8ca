package dalvivex

import java.io.InputStream
import w1.g_2
import w1.n_2

class OkHttpModelLoader(private val client: okhttp3.d_2.a_2) : n_2<g_2, InputStream> {
    override fun b(
        model: g_2,
        width: Int,
        height: Int,
        options: p1.e_2
    ): n_2.a_2<InputStream> {
        // A new fetcher for each load, keyed by the model itself.
        return n_2.a_2(
            model, OkHttpStreamFetcher(client, model)
        )
    }

    /**
     * Every model of this type is accepted.
     */
    override fun a(url: g_2): Boolean {
        return true
    }
}
