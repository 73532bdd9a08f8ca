package dalvivex

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.a_2
import com.bumptech.glide.load.engine.q_2
import h2.e_2
import i2.i_2

/**
 * Returning false from both callbacks leaves Glide's default handling of the failure or the
 * resource in place.
 */
open class NoOpRequestListener : e_2<Drawable> {
    override fun b(
        e: q_2?,
        model: Any?,
        target: i_2<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Do nothing
        return false
    }

    override fun a(
        resource: Drawable?,
        model: Any?,
        target: i_2<Drawable>?,
        dataSource: a_2?,
        isFirstResource: Boolean
    ): Boolean {
        // Do nothing
        return false
    }
}
