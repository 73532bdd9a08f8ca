/*
 * Saves a drawable into the shared pictures collection as a JPEG. saveWithTimestamp derives a file
 * name from the image URL. saveImage creates a MediaStore entry through saveToMediaStore, writes
 * the compressed bitmap into it, broadcasts a media-scan intent and shows a toast. Exceptions are
 * caught inside saveImage and not rethrown, so callers get no result or error either way.
 */
package tel.pingme.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import broadcast.BroadcastSender
import com.blankj.utilcode.util.o_2
import java.io.File
import java.io.IOException
import java.io.OutputStream
import tel.pingme.R
import tel.pingme.init.PingMeApplication

class ImageSaver {
    companion object {
        /**
         * Inserts an image row with only metadata and returns its content URI, or null when the
         * resolver's insert returns null; the caller writes the pixels afterwards.
         */
        private fun saveToMediaStore(imageName: String): Uri? {
            o_2.w(imageName)
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            val now = System.currentTimeMillis()
            o_2.t("now " + now)
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now)

            // From Q on, the entry is placed by relative path under the pictures directory; older
            // versions need an absolute file path in the DATA column, built here with a .jpeg
            // suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val path = File(Environment.DIRECTORY_PICTURES).path
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
            } else {
                val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "$imageName.jpeg").path
                values.put(MediaStore.MediaColumns.DATA, path)
            }

            return PingMeApplication.mApp.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }

        fun saveWithTimestamp(img: Drawable, imgUrl: String, context: Context) {

            o_2.w(imgUrl)
            val data = imgUrl.split("/")
            // Keeps the last path segment up to its first dot, so "a/b/photo.png" gives "photo",
            // then the current millisecond time is appended; a URL with no slash uses the whole
            // string.
            val fileName = data[data.size - 1].split(".")[0]
            saveImage(img, fileName + System.currentTimeMillis(), context)
        }

        fun saveImage(img: Drawable, imageName: String, context: Context) {
            o_2.w(imageName)
            var outputStream: OutputStream? = null
            try {
                // The cast throws for any drawable that is not a BitmapDrawable; that exception
                // reaches the catch below and no entry is created.
                val bitmap = (img as BitmapDrawable).bitmap


                val imageUri = saveToMediaStore(imageName)
                if (imageUri != null) {
                    outputStream = context.contentResolver.openOutputStream(imageUri)
                    if (outputStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                        outputStream.flush()
                        outputStream.close()
                    }
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    mediaScanIntent.data = imageUri
                    BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(mediaScanIntent)
                    DeviceHelper.showToast(R.string.saved_to_the_phone_album)
                }
            } catch (e: Exception) {
                o_2.k(e)
            } finally {
                try {
                    outputStream?.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
        }
    }
}
