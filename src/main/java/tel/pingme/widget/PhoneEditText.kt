/*
 * A phone-number field that is edited through calls such as insertDigit, insertSign and deleteChar
 * rather than through the soft keyboard, which it keeps closed. Each edit sets cursorPosition and
 * then goes through applyText, which sets the text, restores the selection and may report a plus
 * sign to the listener. Because the view is its own TextWatcher, every setText reaches
 * afterTextChanged, which reports the number with its spaces removed and eases the text size back
 * toward its starting value. getPhoneNumber treats the text before the first space as a country
 * code and may save a different country in the user settings.
 */
package tel.pingme.widget

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

import app.message.UserSettingsPrefs

import logging.Logger

import java.util.Locale

import tel.pingme.utils.CountryUtils
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ViewUtils

class PhoneEditText: AppCompatEditText, TextWatcher {
    constructor(ctx: Context, attr: AttributeSet?) : this(ctx, attr, 0)
    constructor(ctx: Context, attr: AttributeSet?, defStyle: Int) : super(ctx, attr, defStyle) {
        initView(ctx)
    }

    /**
     * This is the text size in pixels, read once in initView. adjustTextSize steps the size back
     * toward this value.
     */
    private var baseTextSize: Float = 0f
    /**
     * applyText sets this flag before setText. afterTextChanged only resizes one-line text when
     * the flag is true, which happens after deleteChar removes from the end. The insert methods
     * clear it.
     */
    private var ignoreTextChange = false
    /**
     * This calls setShowSoftInputOnFocus(false) by reflection so that focus does not open the
     * keyboard. If the lookup or the call throws, the input type becomes TYPE_NULL instead.
     */
    @SuppressLint("PrivateApi")
    private fun disableSoftInput(){
        try{
            val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
            method.isAccessible = true
            method.invoke(this, false)
        }catch (e: Throwable){
            Logger.e(e)
           setInputType(InputType.TYPE_NULL)
        }
    }
    private fun initView(context: Context){
        background = context.resources.getDrawable(2131099895)
        addTextChangedListener(this)
        isFocusable = false
        isFocusableInTouchMode = true
        gravity = Gravity.CENTER_VERTICAL
        disableSoftInput()
        // The size is read after the background and gravity are set, and it is the target that
        // later resizing returns to.
        baseTextSize = textSize
    }

    /**
     * Text on more than one line is passed to fitSingleLine. Otherwise the size moves 0.5px toward
     * baseTextSize and the method posts itself again 10 ms later until the two match. For example,
     * 20px with a base of 18px takes four resizes.
     */
    private fun adjustTextSize(){
        if (lineCount > 1){
            ViewUtils.instance.fitSingleLine(this)
        }else{
            if (textSize == baseTextSize){
                return
            }
            if (textSize>baseTextSize){
                // maxOf and minOf keep each step from passing the base size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,maxOf(textSize-.5f, baseTextSize))
                Choreographer.getInstance().postFrameCallbackDelayed({
                    adjustTextSize()
                },10)
            }else if (textSize < baseTextSize){
                setTextSize(TypedValue.COMPLEX_UNIT_PX,minOf(textSize+.5f, baseTextSize))
                Choreographer.getInstance().postFrameCallbackDelayed({
                    adjustTextSize()
                },10)
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Blank text is reported as "" and then also triggers clear(). Other text is reported with its
     * spaces stripped, so "+44 123" is reported as "+44123".
     */
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        com.blankj.utilcode.util.o_2.t(text)
        if (FormatUtils.helper.isBlank(text)){
            onNumberChangedListener?.onNumberChanged("")
        }else{
            val t = text.replace(" ","")
            onNumberChangedListener?.onNumberChanged(t)
        }
        if (FormatUtils.helper.isBlank(text)){
            onNumberChangedListener?.clear()
        }
        if (lineCount>1){
            ViewUtils.instance.fitSingleLine(this)
        }else{
            // When the text is one line, resizing only happens after an edit made with ignore set
            // to true.
            if (ignoreTextChange){
                if (textSize == baseTextSize){
                    return
                }
                adjustTextSize()
            }
        }
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * This is the selection index that applyText sets after its next setText. Each edit method
     * sets it before calling setTextAndNotify.
     */
    private var cursorPosition = 0
    fun insertDigit(digit: Int){
        ignoreTextChange = false
        val current = text.toString()
        val start = selectionStart
        // A middle insert edits the Editable in place, which already fires afterTextChanged once
        // before setTextAndNotify sets the same text again.
        val new = if (start < current.length){
            text?.insert(start, digit.toString())
            text.toString()
        }else{
            "$current$digit"
        }
        // The cursor goes one place past the new digit. For example, inserting 7 at index 2 of
        // "12345" gives "127345" with the cursor at 3.
        cursorPosition = start + 1
        setTextAndNotify(new, false)
    }
    fun insertSign(sign: String){
        ignoreTextChange = false
        val current = text.toString()
        val start = selectionStart
        val new = if (start < current.length){
            text?.insert(start, sign)
            text.toString()
        }else{
            "$current$sign"
        }
        // The cursor moves forward by one whatever the length of sign.
        cursorPosition = start + 1
        setTextAndNotify(new, false)
    }
    fun deleteChar(){
        val current = text.toString()
        if (FormatUtils.helper.isBlank(current)) {
            return
        }
        val start = selectionStart
        val end = selectionEnd
        // This is the default for a selected range: the cursor lands where the removed range
        // began.
        cursorPosition = start
        if (start == end){
            // 删除单个字符
            if (start == current.length){
                // 光标在末尾
                val last = current.substring(current.length -1, current.length)
                // If the trimmed last character counts as blank, both it and the character before
                // it are removed. For example, text of length 4 keeps its first 2 characters and
                // the cursor ends at 2.
                val deleteLength = if (FormatUtils.helper.isBlank(last.trim())) 2 else 1
                cursorPosition = current.length - deleteLength
                val new = current.substring(0, current.length-deleteLength)
                // ignore=true lets afterTextChanged ease the text size back toward the base.
                setTextAndNotify(new, true)
            }else if (start > 0) {
                // 光标不在末尾，回退删除
                cursorPosition = start - 1
                // This removes the one character before the cursor. With the cursor at 0 and no
                // selection, neither branch runs, so nothing is deleted.
                val new = current.removeRange(cursorPosition, start)
                setTextAndNotify(new, false)
            }
        }else{
            // 删除范围内的字符
            val new = current.removeRange(start, end)
            setTextAndNotify(new, false)
        }
    }

    /**
     * The cursor is placed after the text and no plus sign is reported. The cursor stays hidden
     * until onTouchEvent shows it on the next press.
     */
    fun setTextWithoutCursor(text: CharSequence?){
        cursorPosition = text?.length ?: 0
        applyText(text, ignore = false, notifyPlus = false)
        isCursorVisible = false
    }

    var onNumberChangedListener: OnNumberChangedListener? = null
    interface OnNumberChangedListener{
        fun onNumberChanged(number: String)
        fun onPlusInput(origin: String)
        fun clear()
    }

    /**
     * If the saved country's telCode differs from the part before the first space, the first
     * listed country with that code is saved. The second part is returned and anything after a
     * second space is dropped. For example, "+7 555" checks code "7" and returns "555". Text with
     * no space is returned whole.
     */
    fun getPhoneNumber()
            :String{
        val fullPhoneNumber = text.toString()
        val splitArray = fullPhoneNumber.split(" ")
        if (splitArray.size>1){
            val localInfo = UserSettingsPrefs.instance.getUserSettingsInfo()
            val country = CountryUtils.findCountryByShortName(localInfo.MY_SELECT_COUNTRY)
            val mayQueryCode = splitArray[0].replace("+", "")
            if (country.telCode != mayQueryCode){
                // 修改所属国家
                for (info in CountryUtils.getCountryList()) {
                    if (info.telCode == mayQueryCode){
                        localInfo.MY_SELECT_COUNTRY = info.shortName.uppercase(Locale.getDefault())
                        UserSettingsPrefs.instance.saveUserSettingsInfo(localInfo)
                        break
                    }
                }
            }
            return splitArray[1]
        }else{
            return splitArray[0]
        }
    }

    private fun setTextAndNotify(value: CharSequence?, ignore: Boolean) = applyText(value, ignore, notifyPlus = true)

    /**
     * ignore is stored before setText because afterTextChanged runs inside setText and reads it.
     * The selection is only set for non-empty text, and a position of 0 or less becomes 0. A
     * plus-sign report needs notifyPlus, a '+' in the value and a cursorPosition of 6 or less.
     */
    private fun applyText(value: CharSequence?, ignore: Boolean, notifyPlus: Boolean){
        ignoreTextChange = ignore
        setText(value)
        val pos = cursorPosition
        if (value?.isNotEmpty() == true){
            if (pos>0){
                setSelection(pos)
            }else{
                setSelection(0)
                cursorPosition = 0
            }
        }
        if (notifyPlus && value?.contains("+") == true && cursorPosition <= 6){
            onNumberChangedListener?.onPlusInput(value.toString())
        }
    }

    /**
     * The keyboard is hidden each time the field gains focus, and this happens before the default
     * focus handling.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused){
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    /**
     * Only digits and '+' are kept from the first clip item. If a '+' remains, the filtered string
     * goes to onPlusInput and the paste is consumed without changing the text. Otherwise the
     * default paste runs with the original clip.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste){
            // 粘贴
            val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clip.hasPrimaryClip()){
                val item = clip.primaryClip!!.getItemAt(0)
                val value = item.text.toString()
                //过滤特殊字符
                val sb = StringBuffer()
                value.forEach {
                    if ('0' <= it && it <= '9' || it == '+'){
                        sb.append(it)
                    }
                }
                val newValue = sb.toString()
                if (newValue.contains("+")){
                    onNumberChangedListener?.onPlusInput(newValue)
                    return true
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN){
            //点击时打开光标
            isCursorVisible = true
        }
        return super.onTouchEvent(event)
    }
}
