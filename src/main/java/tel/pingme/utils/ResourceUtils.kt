/*
 * Static helpers that read the application's Resources for colours, drawables, dimensions and
 * strings. It also turns drawables into bitmaps, reads image rows from MediaStore and builds a
 * language list from an Excel sheet stored as a raw resource. Every lookup goes through resources,
 * which returns one Resources object taken from PingMeApplication.mApp when the companion is first
 * loaded, so the application must exist before any member is touched. The long run of short
 * members at the end are other names that forward to the main methods.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.blankj.utilcode.util.LogUtils
import java.util.Locale
import text.chinese.ChineseUtils
import logging.Logger
import org.apache.poi.hssf.usermodel.HSSFCell
import org.apache.poi.hssf.usermodel.HSSFRow
import org.apache.poi.hssf.usermodel.HSSFSheet
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.LanguageInfo
import tel.pingme.init.PingMeApplication
import util.StringUtils

class ResourceUtils {
    companion object {
        fun getColor2(id: Int): Int {
            // On M and later the theme-aware overload is called with no theme; older releases use
            // the deprecated single-argument form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resources.getColor(id, null)
            } else resources.getColor(id)
        }


        @SuppressLint("UseCompatLoadingForDrawables", "DEPRECATION")
        fun getDrawable2(id: Int): Drawable {
            // From LOLLIPOP on the overload with a null theme is used; earlier releases fall back
            // to the deprecated call.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                resources.getDrawable(id, null)
            } else resources.getDrawable(id)
        }

        fun getDimensionPixels(i: Int): Int {
            return resources.getDimensionPixelSize(i)
        }

        /**
         * A null id yields an empty string instead of a lookup.
         */
        fun getString2(strId: Int?): String {
            return if (strId == null) {
                ""
            } else {
                resources.getString(strId)
            }
        }

        val resources: Resources
            get() = resources2

        fun getBitmap(drawableId: Int): Bitmap {
            return drawableToBitmap(getDrawable2(drawableId))
        }

        fun drawableToBitmap(drawable: Drawable): Bitmap {
            // A colour or unsized shape has no intrinsic size (-1), so it is drawn into 1x1.
            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
            // A drawable that may have transparent pixels needs an alpha channel (ARGB_8888); an
            // opaque one fits in the smaller RGB_565.
            val bitmap =
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                ) else Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // Bounds match the bitmap, so the drawable fills it exactly.
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * Lists every external image, newest modified first. Any failure is logged and the rows
         * read so far are returned, and the cursor is closed in every case.
         */
        fun queryImages(): List<ImageMediaVO> {
            var cursor: Cursor? = null
            val imageList: MutableList<ImageMediaVO> = ArrayList()
            val contentResolver = PingMeApplication.mApp.contentResolver
            try {
                cursor =
                    contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
                        ),
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                    )
                // A null or empty cursor leaves the list empty, which also meets loadImageRows'
                // rule that the cursor must already sit on a row.
                if (cursor?.moveToFirst() == true) {
                    loadImageRows(cursor, imageList)
                }
            } catch (e: Exception) {
                LogUtils.k(e)
            } finally {
                cursor?.close()
            }
            return imageList
        }

        /**
         * Reads one image's details from a content Uri and returns the first row found, or null if
         * the query fails, yields no cursor or has no rows; use closes the cursor.
         */
        fun imageMediaFromUri(context: Context, uri: Uri): ImageMediaVO? {
            val imageList: MutableList<ImageMediaVO> = ArrayList()
            try {
                context.contentResolver.query(
                    uri,
                    arrayOf(
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
                    ),
                    null, null, null
                )?.use { if (it.moveToFirst()) loadImageRows(it, imageList) }
            } catch (e: Exception) {
                LogUtils.k(e)
            }
            return imageList.firstOrNull()
        }

        /**
         * Walks from the cursor's current row to the last, adding one ImageMediaVO per row. A row
         * that throws, for instance when a column is missing and its index is -1, is logged and
         * skipped, and the loop goes on with the next.
         */
        private fun loadImageRows(cursor: Cursor, imageList: MutableList<ImageMediaVO>) {
            do {
                try {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val name =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    val fileSize =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
                    var len = ""
                    // An empty size is passed to the builder as an empty string.
                    if (StringUtils.isEmpty(fileSize)) {
                        LogUtils.t("size 200")
                    } else {
                        len = fileSize
                    }
                    val mime =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
                    val width =
                        cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                    val height =
                        cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                    val imageBuilder = ImageMediaVO.Companion.Builder(name, path)
                    imageBuilder
                        .setMimeType(mime)
                        .setSize(len)
                        .setHeight(height).setWidth(width)
                    val imageVO = imageBuilder.build()
                    imageList.add(imageVO)
                } catch (e: Exception) {
                    LogUtils.k(e)
                }
            } while (cursor.moveToNext())
        }

        /**
         * Reads the first sheet of an HSSF (.xls) workbook and builds one LanguageInfo per row,
         * skipping row 0. Column 0 holds the code, column 1 the English name, and columns 2 and 3
         * two other names, of which one goes into zhName. Any error stops the parse, and the
         * entries built so far are returned.
         */
        fun loadLanguages(rawId: Int): List<LanguageInfo> {
            val languageInfoList: MutableList<LanguageInfo> = ArrayList()
            try {
                try {
                    val ins = rawId.let {
                        val rs = resources
                        rs.openRawResource(it)
                    }
                    val wb = HSSFWorkbook(ins)
                    val sheet: HSSFSheet = wb.getSheetAt(0)
                    val rows = sheet.physicalNumberOfRows
                    for (i in 1 until rows) {
                        // A missing row makes getRow return null; the exception this causes ends
                        // the whole parse rather than skipping just that row.
                        val row: HSSFRow = sheet.getRow(i)
                        val code: HSSFCell = row.getCell(0)
                        val code2: String = code.stringCellValue
                        // Only adjacent duplicates are dropped: a code equal to the last added
                        // entry's code is skipped, so codes A, A, B, A give A, B, A.
                        if (languageInfoList.isEmpty() || code2 != languageInfoList[languageInfoList.size - 1].code) {
                            val languageInfo = LanguageInfo()
                            languageInfo.code = code2
                            val enName: HSSFCell = row.getCell(1)
                            val enName2: String = enName.stringCellValue
                            languageInfo.usName = enName2
                            LogUtils.t(ChineseUtils.getLocaleLanguage())
                            // True when ChineseUtils reports a blank language; only then is the
                            // column chosen from the system locale.
                            val country = ChineseUtils.getLocaleLanguage().trim { it <= ' ' } == ""
                            if (country) {
                                val current: Locale
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    current = resources.configuration.locales[0]
                                } else {
                                    current = resources.configuration.locale
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    LogUtils.t(current.toLanguageTag().uppercase(Locale.getDefault()))
                                    val it = run {
                                        // A tag such as zh-Hant-TW upper-cases to ZH-HANT-TW,
                                        // which contains HANT and so picks column 3; zh-CN picks
                                        // column 2.
                                        if (current.toLanguageTag().uppercase(Locale.getDefault())
                                                .contains("Hant".uppercase(Locale.getDefault()))
                                        ) {
                                            row.getCell(3).stringCellValue
                                        } else {
                                            row.getCell(2).stringCellValue
                                        }
                                    }
                                    languageInfo.zhName = it
                                } else {
                                    languageInfo.zhName = row.getCell(2).stringCellValue
                                }
                            } else {
                                // A non-blank language from ChineseUtils always picks column 3.
                                languageInfo.zhName = row.getCell(3).stringCellValue
                            }
                            languageInfoList.add(languageInfo)
                        }
                    } //endfor row
                } catch (e: Exception) {
                    Logger.e(e)
                }
            } catch (e: Throwable) {
                // 其他错误同样忽略，返回已解析的部分
            }
            return languageInfoList
        }

        fun dpToPx(dp: Float): Float {
            val density: Float = resources.displayMetrics.density
            // The 0.5 offset is kept in the Float result instead of being truncated away: 10 dp at
            // density 2.75 gives 28.0, and 1 dp at 2.625 gives 3.125.
            val pixels = dp * density + 0.5f
            return pixels
        }

        /**
         * These fields all refer to the companion itself, so Java callers can reach the helpers
         * through any of these names.
         */
        @JvmField val helper: Companion = this
        @JvmField val instance: Companion = this
        @JvmField val accessor: Companion = this
        @JvmField val Strings: Companion = this
        @JvmField val ResourceAccessor: Companion = this
        val res: Resources @JvmName("res") get() = resources
        val mRes: Resources get() = resources
        val resources3: Resources get() = resources
        /**
         * Read again on every access, so it follows the current configuration.
         */
        val appName: String @JvmName("appName") get() = getString(tel.pingme.R.string.app_name)
        fun getRes(): Resources = resources
        fun getString(id: Int): String = resources.getString(id)
        fun getString(id: Int?): String = getString2(id)
        fun getString(id: Int, vararg args: Any?): String = resources.getString(id, *args)
        fun string(id: Int): String = getString(id)
        fun getText(id: Int): String = getString(id)
        fun text(id: Int): String = getString(id)
        fun stringOf(id: Int): String = getString(id)
        fun getStringOf(id: Int): String = getString(id)
        fun loadString(id: Int): String = getString(id)
        fun resolveString(id: Int): String = getString(id)
        fun getResString(id: Int): String = getString(id)
        fun getStringById(id: Int): String = getString(id)
        fun getStringForId(id: Int): String = getString(id)
        fun getStringByResId(id: Int): String = getString(id)
        fun getStringValue(id: Int): String = getString(id)
        fun getFormatString(id: Int): String = getString(id)
        /**
         * Same as getString2: a null id gives an empty string.
         */
        fun getStringOrEmpty(id: Int?): String = getString2(id)
        fun getAppName(): String = appName
        fun getColor(id: Int): Int = getColor2(id)
        fun color(id: Int): Int = getColor2(id)
        fun colorOf(id: Int): Int = getColor2(id)
        fun colorValue(id: Int): Int = getColor2(id)
        fun getDrawable(id: Int): Drawable = getDrawable2(id)
        fun drawable(id: Int): Drawable = getDrawable2(id)
        fun dr(id: Int): Drawable = getDrawable2(id)
        fun getDimen(id: Int): Int = getDimensionPixels(id)
        fun getDimension(id: Int): Int = getDimensionPixels(id)
        fun getDimensionPixelSize(id: Int): Int = getDimensionPixels(id)
        fun getDimensionSize(id: Int): Int = getDimensionPixels(id)
        fun getDimenPixels(id: Int): Int = getDimensionPixels(id)
        fun getDimenPx(id: Int): Int = getDimensionPixels(id)
        fun dimen(id: Int): Int = getDimensionPixels(id)
        fun dimenPx(id: Int): Int = getDimensionPixels(id)
        fun dimensionPx(id: Int): Int = getDimensionPixels(id)
        fun dp2px(dp: Float): Float = dpToPx(dp)
        fun toBitmap(drawable: Drawable): Bitmap = drawableToBitmap(drawable)
        fun queryImageMedia(): List<ImageMediaVO> = queryImages()
        fun getLanguageInfoList(rawId: Int): List<LanguageInfo> = loadLanguages(rawId)
        fun imageFromUri(context: Context, uri: Uri): ImageMediaVO? = imageMediaFromUri(context, uri)
        fun getContext(): Context = PingMeApplication.mApp
        fun getNetworkErrorMessage(): String = getString(tel.pingme.R.string.network_unavailable)

        /**
         * Set while the companion loads, which is why PingMeApplication.mApp must already be set
         * the first time any member is used.
         */
        private val resources2: Resources =
            PingMeApplication.mApp.resources
    }
}
