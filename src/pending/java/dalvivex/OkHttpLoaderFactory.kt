package dalvivex

import java.io.InputStream
import w1.g_2
import w1.n_2
import w1.o_2
import w1.r_2

class OkHttpLoaderFactory(private val client: okhttp3.d_2.a_2) : o_2<g_2, InputStream> {
    /**
     * Each call builds a new loader that shares the same client.
     */
    override fun a(multiFactory: r_2): n_2<g_2, InputStream> {
        return OkHttpModelLoader(client)
    }

    /**
     * Nothing to release.
     */
    override fun b() {}
}
