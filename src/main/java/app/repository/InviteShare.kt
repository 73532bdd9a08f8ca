/*
 * Supplies the invite screen's data and share artwork. getInviteGif reads a cached setting, and
 * getInviteCode rewrites the fetched code in place with spaces before subscribers see it.
 * createShareImage paints a 2280×4880 poster onto a Canvas from language-specific asset images,
 * the text of a passed SuperTextView and localized strings with placeholders filled in. It writes
 * the poster as a PNG in a share folder and emits a share intent for it. All emitting work sits
 * inside Observable.create, so it runs on the subscribing scheduler, and a thrown exception from
 * asset loading or file writing reaches the subscriber as onError.
 */
package app.repository

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import app.message.AppConfigHolder
import app.message.UserSettingsPrefs

import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import com.wang.avi.R

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.io.File
import java.io.FileOutputStream

import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.PhoneFormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils

class InviteShare {
    
    fun getInviteGif(): Observable<String> {
        return Observable.create { emitInviteGif(it) }
    }

    fun getInviteInfo(): Observable<InviteInfoVO> {
        return PingMeApplication.mApp.domain.fetchInviteInfo()
    }

    fun getInviteCode(): Observable<InviteCodeVO> {
        return PingMeApplication.mApp.domain.fetchInviteCode()
            .doOnNext { spaceInviteCode(it) }
    }

    fun createShareImage(view: SuperTextView, bonus: String): Observable<Intent> {
        return Observable.create { renderShareImage(view, bonus, it) }
    }

    /**
     * Read at subscribe time, emitted once, then completed.
     */
    private fun emitInviteGif(emitter: ObservableEmitter<String>) {
        emitter.onNext(UserSettingsPrefs.instance.getUserSettingsInfo().INVITE_GIF)
        emitter.onComplete()
    }

    // Inserts a space between every two characters of the invite code
    private fun spaceInviteCode(codeInfo: InviteCodeVO) {
        val stringBuffer = StringBuffer()
        // noSpace is true only before the first character, so spaces fall between characters and
        // never at the ends; an empty code stays empty.
        var noSpace = true
        for (c in codeInfo.inviteCode) {
            if (!noSpace) {
                stringBuffer.append(" ")
            }
            stringBuffer.append(c)
            noSpace = false
        }
        codeInfo.inviteCode = stringBuffer.toString()
    }

    // Draws the invitation poster, saves it as a PNG and emits a share intent for it
    private fun renderShareImage(superTextView: SuperTextView, bonus: String, emitter: ObservableEmitter<Intent>) {
        // All later coordinates are pixels in this bitmap; at two bytes per pixel it takes 2280 ×
        // 4880 × 2 = 22,252,800 bytes.
        val bitmap = Bitmap.createBitmap(2280, 4880, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)

        val src = Rect()
        val assetManager = ResourceUtils.helper.resources3.assets
        val appName = ResourceUtils.helper.getString2(R.string.app_name)
        // Every image below comes from this folder, e.g. app name + "ShareImage-zh" for zh_cn,
        // "-zh-rTW" for zh_tw, and no suffix for other languages.
        var dirName = "${appName}ShareImage"

        val systemInfo = AppConfigHolder.instance.getUserSystemInfo()
        if (systemInfo.LANGUAGECODE == "zh_cn") {
            dirName += "-zh"
        } else if (systemInfo.LANGUAGECODE == "zh_tw") {
            dirName += "-zh-rTW"
        }

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ResourceUtils.helper.getColor2(R.color.color_primary)
        }

        val inputStream = assetManager.open("$dirName/big-background.png")
        // use closes the stream; the !! throws if the asset cannot be decoded, which ends the
        // Observable with onError.
        var drawable = inputStream.use { Drawable.createFromStream(it, dirName) }!!
        var bmp = ResourceUtils.helper.drawableToBitmap(drawable)
        // The background is stretched over the whole bitmap.
        src.set(0, 0, 2280, 4880)
        canvas.drawBitmap(bmp, null, src, paint)

        val backgroundPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            alpha = 96
        }
        // Translucent white panel inset 70 px on every side, from (70,70) to (2210,4810).
        val backgroundDst = RectF(70f, 70f, 2280f - 70f, 4880f - 70f)
        canvas.drawRoundRect(backgroundDst, 50f, 50f, backgroundPaint)

        drawable = assetManager.open("$dirName/left_top.png").use { Drawable.createFromStream(it, dirName) }!!
        bmp = ResourceUtils.helper.drawableToBitmap(drawable)
        // Four 800×1800 corner images: left at x 140–940, right at x 1340–2140, top at y 140–1940,
        // bottom at y 2940–4740.
        src.set(140, 140, 140 + 800, 140 + 1800)
        canvas.drawBitmap(bmp, null, src, paint)

        drawable = assetManager.open("$dirName/right_top.png").use { Drawable.createFromStream(it, dirName) }!!
        bmp = ResourceUtils.helper.drawableToBitmap(drawable)
        src.set(140 + 1200, 140, 140 + 1200 + 800, 140 + 1800)
        canvas.drawBitmap(bmp, null, src, paint)

        drawable = assetManager.open("$dirName/left_bottom.png").use { Drawable.createFromStream(it, dirName) }!!
        bmp = ResourceUtils.helper.drawableToBitmap(drawable)
        src.set(140, 2800 + 140, 140 + 800, 2800 + 140 + 1800)
        canvas.drawBitmap(bmp, null, src, paint)

        drawable = assetManager.open("$dirName/right_bottom.png").use { Drawable.createFromStream(it, dirName) }!!
        bmp = ResourceUtils.helper.drawableToBitmap(drawable)
        src.set(140 + 1200, 2800 + 140, 140 + 1200 + 800, 2800 + 140 + 1800)
        canvas.drawBitmap(bmp, null, src, paint)

        drawable = assetManager.open("$dirName/qrcode.png").use { Drawable.createFromStream(it, dirName) }!!
        bmp = ResourceUtils.helper.drawableToBitmap(drawable)
        // 400×400 QR code spanning x 940–1340, centred on 1140, half of 2280.
        src.set(940, 1500, 1340, 1900)
        canvas.drawBitmap(bmp, null, src, paint)

        // The panel keeps the text view's aspect ratio at width 1880 (x 200–2080); e.g. a 300×100
        // view gives 100 / 300 × 1880 ≈ 626 px.
        val coverHeight = (superTextView.height * 1.0f / superTextView.width * 1880).toInt()
        val startY = 2090
        val contentRectF = RectF(200f, startY.toFloat(), 2080f, (startY + coverHeight).toFloat())
        o_2.t("text ${superTextView.text}")

        val contentPaint = Paint()
        contentPaint.style = Paint.Style.FILL
        contentPaint.color = Color.WHITE
        contentPaint.alpha = 90
        canvas.drawRoundRect(contentRectF, 50f, 50f, contentPaint)

        val textPaint = Paint().apply {
            textSize = 60f * 3f
            color = ResourceUtils.helper.getColor2(R.color.color_primary)
            style = Paint.Style.FILL
            strokeWidth = 8f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }

        val fm = textPaint.fontMetrics
        // Places the baseline so the font's top-to-bottom box is centred on the panel's middle.
        val baseline = contentRectF.centerY() + ((fm.bottom - fm.top) / 2 - fm.bottom)
        canvas.drawText(superTextView.text.toString(), contentRectF.centerX(), baseline, textPaint)

        // The image paint is reused for text; size, colour, alpha and typeface set here carry into
        // the drawing below.
        paint.also {
            it.textSize = 80.0f
            it.color = ResourceUtils.helper.getColor2(R.color.color_primary)
            it.alpha = 200
            it.typeface = Typeface.DEFAULT_BOLD
        }

        val title = ResourceUtils.helper.getString2(R.string.invitation_tips)
            .replace("{AppName}", appName)
        ViewUtils.instance.measureText(title, paint, src)
        // src is read back as the text's width to centre it: x = (2280 − width) / 2.
        var x = (2280 - src.width()).toFloat() / 2.0f
        // Title baseline at y 2040, 100 px below the top corner images, which end at 1940.
        var y = 1940 + 100.0f
        canvas.drawText(title, x, y, paint)

        paint.also {
            it.textSize = 100.0f
            it.color = ResourceUtils.helper.getColor2(R.color.color_primary)
        }

        val msg = ResourceUtils.helper.getString2(R.string.invitation_msg)
            .replace("{bonus}", bonus)
            .replace("{AppName}", appName)
        val split = msg.split("\n")

        split.forEachIndexed { i, s ->
            if (i == 0) {
                paint.alpha = 255
            } else {
                paint.alpha = 200
                paint.textSize = 70.0f
            }
            ViewUtils.instance.measureText(s, paint, src)
            o_2.w(src)
            when (i) {
                0 -> {
                    x = (2280 - src.width()).toFloat() / 2.0f
                    // Starts 60 px below the content panel, offset by the measured src.top.
                    y = contentRectF.bottom + 60.0f - src.top
                    canvas.drawText(s, x, y, paint)
                }
                1 -> {
                    x = (2280 - src.width()).toFloat() / 2.0f
                    y = contentRectF.bottom + 60.0f - src.top + src.height() * i * 1.5f + 60
                    canvas.drawText(s, x, y, paint)
                }
                2 -> {
                    x = (2280 - src.width()).toFloat() / 2.0f
                    y = contentRectF.bottom + 60.0f - src.top + src.height() * i * 1.5f + 60
                    canvas.drawText(s, x, y, paint)
                }
            }
        }

        val shareDir = File(PhoneFormatUtils.helper.getStorageDir(), "share")
        if (!shareDir.exists()) {
            shareDir.mkdirs()
        }
        val shareFile = File(shareDir, "${appName}_Invitation.png")
        // createNewFile leaves an existing file in place and the stream overwrites it, so each
        // poster replaces the last one with the same name.
        shareFile.createNewFile()
        val out = FileOutputStream(shareFile)
        try {
            // PNG is lossless, so the quality value has no effect; finally closes the stream even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        } finally {
            out.close()
        }
        o_2.t("path ${shareFile.path}")

        val shareTitle = "$appName ${ResourceUtils.helper.getString2(R.string.invite)}"
        val newShareIntent = DeviceHelper.createShareIntent("image/png", shareFile, shareTitle)
        // One intent, then completion.
        emitter.onNext(newShareIntent)
        emitter.onComplete()
    }
}
