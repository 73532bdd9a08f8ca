/*
 * Receives download progress as a whole percentage, and then the finished drawable with its
 * intrinsic width and height.
 */
package dalvivex

import android.graphics.drawable.Drawable

interface ProgressListener {
    fun onProgress(progress: Int)
    fun onResourceReady(resource: Drawable?, intrinsicWidth: Int, intrinsicHeight: Int)
}
