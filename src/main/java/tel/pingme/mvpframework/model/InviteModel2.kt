/*
 * Provides invitation data and builds a shareable invitation image. The invite GIF comes from
 * stored user settings, and invite info and the invite code come from the API. The code is spaced
 * out character by character for display. createShareImage draws a fixed-size poster from a
 * language-specific asset folder, the code text from a SuperTextView and localized tip lines. It
 * writes the poster as a PNG under the share directory and emits a share Intent for that file.
 * Every created observable emits exactly one value and then completes.
 */
package tel.pingme.mvpframework.model

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.FileOutputStream
import tel.pingme.R
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2

class InviteModel2 {

    /**
     * Observable.create defers reading the setting until subscription, so each subscriber gets the
     * value stored at that moment.
     */
    fun getInviteGif(): Observable<String> = Observable.create {
        emitInviteGif(it)
    }


    private fun emitInviteGif(emitter: ObservableEmitter<String>) {
        val settings = UserSettingsManager.userSettingsInfo
        emitter.onNext(settings.INVITE_GIF)
        emitter.onComplete()
    }

    fun getInviteInfo(): Observable<InviteInfoVO> {
        return PingMeApplication.mApp.domain.fetchInviteInfo()
    }


    fun getInviteCode(): Observable<InviteCodeVO> {
        // doOnNext changes the received VO in place, so subscribers see the spaced form: ABC12
        // becomes A B C 1 2, and an empty code stays empty.
        return PingMeApplication.mApp.domain.fetchInviteCode().doOnNext {
            val stringBuffer = StringBuffer()
            var first = true
            it.inviteCode.forEach { char ->
                if (!first) {
                    stringBuffer.append(" ")
                }
                stringBuffer.append(char)
                first = false
            }
            it.inviteCode = stringBuffer.toString()
        }
    }


    /**
     * Drawing and file writing run on whichever scheduler subscribes; an exception thrown in
     * buildShareImage reaches subscribers through onError.
     */
    fun createShareImage(view: SuperTextView, bonus: String): Observable<Intent> {
        return Observable.create { emitter ->
            buildShareImage(view, bonus, emitter)
        }
    }

    private fun buildShareImage(code: SuperTextView, bonus: String, emitter: ObservableEmitter<Intent>) {
        // Layout is in a 750 by 1624 design space scaled by 2.5, giving a 1875 by 4060 bitmap;
        // ARGB_4444 uses two bytes per pixel, about 15 MB. Some values below, such as top, the
        // corner radius and the 530 baseline, are used in bitmap pixels without this factor.
        val previewDensity = 2.5f
        val pictureW = previewDensity * 750f
        val pictureH: Float = previewDensity * 1624f
        val bitmap = Bitmap.createBitmap(pictureW.toInt(), pictureH.toInt(), Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        val rect = Rect()
        val assets = ResourceUtils.getContext().assets
        var bitmapBuf: Bitmap
        val params = Paint(Paint.ANTI_ALIAS_FLAG)

        val app = ResourceUtils.getString(R.string.za)
        // The asset folder name is the za string plus ShareImage, with -zh appended for zh_cn and
        // -zh-rTW for zh_tw; any other language code uses the base folder.
        var bmName = app + "ShareImage"// app + ShareImage
        val info = SystemInfoStore.systemInfo
        if (info.LANGUAGECODE == "zh_cn") {
            bmName += "-zh"
        } else if (info.LANGUAGECODE == "zh_tw") {
            bmName += "-zh-rTW"
        }
        params.style = Paint.Style.FILL
        params.color = ResourceUtils.getColor(R.color.b0)
        // big background
        var background = assets.open("$bmName/big-background_new.png").use { Drawable.createFromStream(it, bmName) }
        // The background is stretched over the whole bitmap; a missing asset makes assets.open
        // throw, and a null drawable fails the !! check.
        bitmapBuf = ResourceUtils.toBitmap(background!!)
        rect.set(0, 0, pictureW.toInt(), pictureH.toInt())
        canvas.drawBitmap(bitmapBuf, null, rect, params)

        val top = 610f
        // The white box keeps the SuperTextView's aspect ratio at 650 design units wide. A 300 by
        // 100 view gives 100/300 × 1625 ≈ 541, so the box spans y 610 to 1151.
        val codeHeight = (1.0f * code.height / code.width * (650f * previewDensity)).toInt() + top.toInt()
        LogUtils.t("text ${code.text}")


        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        val codeRect = RectF(50f * previewDensity, top, 700f * previewDensity, codeHeight.toFloat())
        canvas.drawRoundRect(codeRect, 50f, 50f, paint)

        val paintText = Paint().apply {
            textSize = 72f * previewDensity
            color = ResourceUtils.getColor(R.color.D)
            style = Paint.Style.FILL
            strokeWidth = 8f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }
        val fm = paintText.fontMetrics
        val fontHeight = fm.bottom - fm.top
        // Half the font height minus the bottom metric puts the middle of the glyph box on the
        // rectangle's vertical centre.
        val textBaseY = fontHeight / 2 - fm.bottom + codeRect.centerY()

        canvas.drawText("${code.text}", codeRect.centerX(), textBaseY, paintText)
        // Reference line for the tip lines, 60 pixels below the code box.
        val tip1Y = codeHeight.toFloat() + 60f

        // tip content
        params.textSize = 40f * previewDensity
        // 奖励提示
        params.color = ResourceUtils.getColor(R.color.D)
        val defaultAlpha = 200
        for ((index, tip) in ResourceUtils.getString(R.string.n7).replace("{bonus}", bonus).replace("{AppName}", app).split("\n").withIndex()) {
            // set style
            if (index == 0) {
                params.alpha = 255
                params.typeface = Typeface.DEFAULT_BOLD
            } else {
                params.alpha = defaultAlpha
                params.typeface = Typeface.DEFAULT
                params.textSize = 28f * previewDensity
            }
            // 利用rect计算的偏移值，计算时应该设置正确的字体大小,居中
            ScreenUtils.measureText(tip, params, rect)
            LogUtils.w(rect)
            when (index) {
                0 -> {
                    canvas.drawText(tip, (pictureW - rect.width()) / 2f, 530f, params)
                }
                1 -> {
                    canvas.drawText(tip, (pictureW - rect.width()) / 2f, tip1Y - rect.top + rect.height() * (index - 1) * 1.5f, params)
                }
                2 -> {
                    canvas.drawText(tip, (pictureW - rect.width()) / 2f, tip1Y - rect.top + rect.height() * (index - 1) * 1.5f, params)
                }
            }

        }

        // The directory is created if missing and the file name never changes, so each call
        // overwrites the previous image.
        val bitmapPath = File(StringUtils.getShareRoot(), "share")
        if (!bitmapPath.exists()) {
            bitmapPath.mkdirs()
        }
        val outputFile = File(bitmapPath, "${app}_" + "Invitation.png")
        outputFile.createNewFile()
        FileOutputStream(outputFile).use { fileOutputStream ->

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        }
        LogUtils.t("path ${outputFile.path}")
        // The intent carries the PNG MIME type, the written file, and a title made of the za
        // string followed by the R2 string.
        emitter.onNext(ToastUtils2.buildShareIntent("image/png", outputFile, "$app ${ResourceUtils.getString(R.string.R2)}"))
        emitter.onComplete()
    }
}
