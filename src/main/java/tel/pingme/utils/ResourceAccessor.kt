/*
 * Reads strings, colors, drawables and dimensions through the application, so callers need no
 * Context. getString passes its vararg arguments on as format arguments.
 */
package tel.pingme.utils

import android.graphics.drawable.Drawable
import tel.pingme.init.PingMeApplication

object ResourceAccessor {
    fun getString(id: Int, vararg args: Any?): String = PingMeApplication.mApp.getString(id, *args)

    fun getColor(id: Int): Int = ResourceUtils.getColor2(id)

    fun getDrawable(id: Int): Drawable = ResourceUtils.getDrawable2(id)

    /**
     * getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least one pixel.
     */
    fun getDimension(id: Int): Int = PingMeApplication.mApp.resources.getDimensionPixelSize(id)

    fun dpToPx(dp: Number): Float = ResourceUtils.dpToPx(dp.toFloat())
}
