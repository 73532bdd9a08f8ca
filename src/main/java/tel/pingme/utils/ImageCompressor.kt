/*
 * Turns a media item's image into a JPEG file for upload or storage. It decodes the file at full
 * size, or downsampled for large files. It then turns the pixels upright using the EXIF
 * orientation tag. Finally it re-encodes at stepwise lower quality to get under the MAX byte
 * limit. compressToFile drives the whole path and calls decodeSampledBitmap (sized by
 * calculateInSampleSize), readExifRotation and rotateBitmap in that order, and none of them keep
 * state between calls.
 */
package tel.pingme.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.coorchice.library.utils.LogUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import tel.pingme.been.ImageMediaVO

class ImageCompressor {
    companion object {
        // 最大300KB,不能大于300KB
        private val MAX = (1024 * 300)

        fun compressToFile(imageMediaVO: ImageMediaVO): File {
            val download_dir = File(FormatUtils.helper.getExternalFilesDirectory(), "downloads")
            if (!download_dir.exists()) {
                download_dir.mkdir()
            }
            // The name comes from the current millisecond, so two calls in the same millisecond
            // share one file and the later write replaces the earlier bytes.
            val target_file = File(download_dir, "${System.currentTimeMillis()}.jpeg")
            LogUtils.i("========target ${target_file.path}")


            var baos: ByteArrayOutputStream? = null
            var fos: FileOutputStream? = null
            var target_bitmap: Bitmap? = null

            // 小于600KB的图片直接解码，否则按采样率解码
            target_bitmap = if (imageMediaVO.getSize()!! < 1024 * 600) {
                BitmapFactory.decodeFile(imageMediaVO.path)
            } else {
                // Files of 600KB or more are decoded downsampled so that neither side is far above
                // 1080 pixels.
                decodeSampledBitmap(imageMediaVO.path!!, 1080, 1080)
            }
            // 根据 exif 纠正图片方向
            val degree = readExifRotation(imageMediaVO.path ?: "")
            LogUtils.i("========degree ${degree}")


            // Only 90, 180 or 270 trigger a rotation, and the rotated copy is what gets encoded
            // and recycled below.
            if (degree != 0) {
                target_bitmap = rotateBitmap(degree, target_bitmap!!)
            }

            // The first encode at 100 only measures the size, and the loop starts lower at 97.
            var quality = 97
            baos = ByteArrayOutputStream()
            target_bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos) // 质量压缩方法，这里的“100”表示百分之百，不压缩。把压缩后的数据存放到baos中

            LogUtils.i("==source size ${baos.toByteArray().size}")
            // Each pass encodes at the current quality and then lowers it by 3, trying 97, 94 … 70
            // (ten passes). At 67 the loop stops, so the file may still be larger than MAX.
            while (baos.size() > MAX) {
                if (quality < 70) {
                    break
                }
                baos.reset()
                target_bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                LogUtils.i("==compress size ${baos.size()}")
                quality -= 3
            }

            // Write errors are only printed, and target_file is returned even if it is empty or
            // was never created.
            try {
                if (!target_file.exists()) {
                    target_file.createNewFile()
                }
                fos = FileOutputStream(target_file)
                fos.write(baos.toByteArray())
                fos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.close()
                    baos.close()
                    // The bitmap is recycled here, since only the file leaves this method.
                    target_bitmap.recycle()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return target_file
        }

        private fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            // The scale is each side's ratio to the requested size, rounded to the nearest
            // integer, and the larger one is used. For example, 4000x3000 against 1080 gives
            // rint(2.78)=3 and rint(3.70)=4, so 4. A 1.4 ratio rounds to 1, meaning no
            // downsampling.
            if (height > reqHeight || width > reqWidth) {
                inSampleSize = Math.rint((height.toFloat() / reqHeight.toFloat()).toDouble())
                    .toInt()
                val widthRatio = Math.rint((width.toFloat() / reqWidth.toFloat()).toDouble())
                    .toInt()
                if (inSampleSize < widthRatio) {
                    inSampleSize = widthRatio
                }
            }
            LogUtils.i(inSampleSize.toString())
            return inSampleSize
        }

        private fun decodeSampledBitmap(
            pathName: String,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap {

            // First decode with inJustDecodeBounds=true to check dimensions
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // The bounds-only pass fills outWidth and outHeight without allocating pixels. The
            // flag must be cleared before the second decode, or no bitmap is returned.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathName, options)

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(pathName, options)
        }

        private fun readExifRotation(
            path: String
        ): Int {
            var degree = 0
            try {
                val exif: ExifInterface =
                    ExifInterface(path)
                val orientation: Int = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Mirrored or transposed orientations, a missing tag, and an IOException all leave
                // degree at 0.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        degree = 90
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        degree = 180
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        degree = 270
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return degree
        }

        private fun rotateBitmap(degress: Int, bitmap: Bitmap): Bitmap? {
            val m = Matrix()
            //旋转degress
            m.postRotate(degress.toFloat())
            // With the rotation matrix applied, a 90 or 270 turn swaps the output width and
            // height, and filtering is on.
            return Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.width, bitmap.height, m, true
            )
        }

    }

}
