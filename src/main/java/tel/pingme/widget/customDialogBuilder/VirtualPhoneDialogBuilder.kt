/*
 * Builds a bottom-sheet dialog that shows one number's details (flag, formatted number, plan or
 * app label, rent, next payment date) and lets the user edit its name and note. The prefilled
 * trimmed name and note become savedName and savedNote, a baseline every text watcher compares
 * against: save is enabled only while the trimmed inputs differ from it. Saving writes the trimmed
 * text into the VirtualPhone, passes it to confirmListener and moves the baseline to the new
 * values.
 */
package tel.pingme.widget.customDialogBuilder

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhone
import app.country.CountryResources
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.MyTextView
import tel.pingme.widget.SimpleTextWatcher

class VirtualPhoneDialogBuilder(
    private val activity: Activity,
    private var virtualPhone: VirtualPhone?,
    private var app: String,
    private val type: DialogType,
    private val confirmListener: ItemCallback<VirtualPhone>,
    private val changeListener: ItemCallback<VirtualPhone>?
) {

    /**
     * Baseline the watchers compare against; empty when there is no phone. Read through
     * getSavedName, so a save changes what counts as unchanged.
     */
    private var savedName = ""
    private var savedNote = ""
    private var nameMaxLength = 60
    private var noteMaxLength = 300

    /**
     * Inflates the layout, fills it from virtualPhone, type and app, then wires the listeners; the
     * dialog is returned unshown.
     */
    fun createDialog(): BottomDialog {
        val layoutInflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomDialog = BottomDialog(this.activity)
        val rootView = layoutInflater.inflate(R.layout.U1, null)
        bottomDialog.addContentView(rootView, ViewGroup.LayoutParams(-1, -1))
        val tv_title = rootView.findViewById<TextView>(R.id.B8)
        val tv_name = rootView.findViewById<MyTextView>(R.id.R8)
        val layout_plan_type = rootView.findViewById<MyTextView>(R.id.c2)
        val tv_month_rent = rootView.findViewById<MyTextView>(R.id.S8)
        val tv_next_payment_date = rootView.findViewById<MyTextView>(R.id.T8)
        val edit_name = rootView.findViewById<EditText>(R.id.B1)
        val edit_note = rootView.findViewById<EditText>(R.id.L5)
        val tv_save = rootView.findViewById<MyTextView>(R.id.I0)
        val iv_close = rootView.findViewById<ImageView>(R.id.q0)
        val iv_left_icon = rootView.findViewById<ImageView>(R.id.W0)
        val iv_right_icon = rootView.findViewById<ImageView>(R.id.f1)
        val tv_number = rootView.findViewById<TextView>(R.id.P5)
        val tv_note_max_length = rootView.findViewById<TextView>(R.id.c1)
        val tv_name_max_length = rootView.findViewById<TextView>(R.id.d1)
        val llBg = rootView.findViewById<LinearLayout>(R.id.C)
        llBg.setOnClickListener {
            clearFocusAndHideKeyboard(edit_name, edit_note, it)
        }
        tv_save.isEnabled = false

        // Virtual shows the plan-type row with the plan type as label; Verification hides that row
        // and shows app instead.
        if (this.type == DialogType.Virtual) {
            layout_plan_type.visibility = View.VISIBLE
            tv_title.text = ResourceUtils.getString(R.string.G5)
            virtualPhone?.let { tv_name.text = it.planType }
        } else if (this.type == DialogType.Verification) {
            layout_plan_type.visibility = View.GONE
            tv_title.text = ResourceUtils.getString(R.string.v)
            tv_name.text = app
        }
        if (virtualPhone != null) {
            // The telephone-code flag is replaced by the country-code flag whenever a country code
            // is present.
            var id = CountryUtils.getCountryByTelCode(virtualPhone!!.telCode).nationalFlagRes
            if (!StringUtils.isEmpty(virtualPhone!!.countryCode)) {
                id = CountryResources.getCountryResId(virtualPhone!!.countryCode)
            }
            // Matched on telCode and phone joined with no separator (telCode "1", phone "5550100"
            // gives "15550100"); listed numbers get a fixed icon instead of a flag.
            if (PingMeApplication.mApp.hostingNumbers
                    .contains(virtualPhone!!.telCode + virtualPhone!!.phone)
            ) {
                iv_right_icon.setImageResource(R.mipmap.Z)
            } else {
                iv_right_icon.setImageResource(id)
            }
            // E.g. telCode "44" and phone "7700900123" display as "(+44)7700900123".
            tv_number.text = "(+" + virtualPhone!!.telCode + ")" + virtualPhone!!.phone
            tv_month_rent.text = virtualPhone!!.monthRent
            if (!StringUtils.isEmpty(virtualPhone!!.nextPaymentDate)) {
                tv_next_payment_date.text = virtualPhone!!.nextPaymentDate
            } else {
                // Splitting "abc(def)" on "(" gives ["abc", "def)"], so "abc" is shown; without
                // "(" there is one element and the full-width bracket is tried next.
                val list: List<String> =
                    virtualPhone!!.paymentDate.split("(")
                if (list.size > 1) {
                    tv_next_payment_date.text = list[0]
                } else {
                    // If neither bracket occurs, the field keeps its layout text.
                    val fullWidthParts: List<String> =
                        virtualPhone!!.paymentDate.split("（")
                    if (fullWidthParts.size > 1) {
                        tv_next_payment_date.text = fullWidthParts[0]
                    }
                }
            }
        }
        iv_close.setOnClickListener { view: View ->
            dismissDialog(
                bottomDialog,
                view
            )
        }
        if (virtualPhone != null) {
            savedName = virtualPhone!!.numberName.trim()
            savedNote = virtualPhone!!.notes.trim()
        }
        // Text is set before any watcher is attached, so prefilling neither enables save nor runs
        // the space stripping or length cut.
        edit_name.setText(savedName)
        edit_note.setText(savedNote)
        // Counters are written only for non-empty values; otherwise the layout's counter text
        // stays.
        if (!StringUtils.isEmpty(savedNote)) {
            tv_note_max_length.text = "${savedNote.length}/$noteMaxLength"
        }
        if (!StringUtils.isEmpty(savedName)) {
            tv_name_max_length.text = "${savedName.length}/$nameMaxLength"
        }

        // Strips spaces and newlines from the name and updates save; added before the name's
        // length watcher.
        edit_name.addTextChangedListener(
            NoSpaceTextWatcher(
                edit_name,
                this,
                edit_note,
                tv_save
            )
        )

        edit_note.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(charSequence, start, before, count)
                // Save is disabled only when both trimmed fields equal the baseline, so editing
                // back to the saved values disables it again.
                if (charSequence.toString()
                        .trim() == getSavedNote(this@VirtualPhoneDialogBuilder) && edit_name.text
                        .trim().toString() == getSavedName(this@VirtualPhoneDialogBuilder)
                ) {
                    tv_save.isEnabled = false
                    tv_save.setSolid(ResourceUtils.getColor(R.color.colorId13))
                } else {
                    tv_save.isEnabled = true
                    tv_save.setSolid(ResourceUtils.getColor(R.color.colorId44))
                }
            }
        })
        iv_left_icon.setOnClickListener { v -> copyPhoneNumber(this, v) }


        tv_save.setOnClickListener { v: View ->
            saveChanges(
                this,
                edit_name,
                edit_note,
                tv_save,
                v
            )
        }
        layout_plan_type.setOnClickListener { v: View -> onChangeClick(this, v) }


        edit_note.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(text: Editable) {
                val length = text.toString().length
                var text_length = length
                // E.g. reaching 305 characters deletes the last 5 and shows "300/300"; the delete
                // edits the same Editable, so watchers run again on 300 characters, which pass
                // uncut.
                if (length > getNoteMaxLength(this@VirtualPhoneDialogBuilder)) {
                    text_length = getNoteMaxLength(this@VirtualPhoneDialogBuilder)
                    text.delete(getNoteMaxLength(this@VirtualPhoneDialogBuilder), text.length)
                }
                tv_note_max_length.text =
                    "${text_length}/${getNoteMaxLength(this@VirtualPhoneDialogBuilder)}"
            }
        })


        edit_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(text: Editable) {
                val length = text.toString().length
                var text_length = length
                if (length > getNameMaxLength(this@VirtualPhoneDialogBuilder)) {
                    text_length = getNameMaxLength(this@VirtualPhoneDialogBuilder)
                    text.delete(getNameMaxLength(this@VirtualPhoneDialogBuilder), text.length)
                }
                tv_name_max_length.text =
                    "${text_length}/${getNameMaxLength(this@VirtualPhoneDialogBuilder)}"
            }
        })
        return bottomDialog
    }

    enum class DialogType {
        Verification,  // 验证码
        Virtual
    }

    /**
     * Recomputes the save state from the name and note against the baseline after removing
     * whitespace.
     */
    private class NoSpaceTextWatcher(
        private val editText: EditText,
        private val builder: VirtualPhoneDialogBuilder,
        private val note: EditText,
        private val button: MyTextView
    ) :
        SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val text = s.toString().trim()
            // Only the first space or newline is searched for; the regex then removes all of them
            // in one replacement.
            if (s != null) {
                var i = 0
                while (i < s.length) {
                    val c = s[i]
                    if (c == ' ' || c == '\n') {
                        val newStr = (s.toString()).replace("[\\n ]".toRegex(), "")
                        if (s.toString() != newStr) {
                            // setText runs this watcher again on the cleaned text, which has
                            // nothing to strip; the cursor goes to the end.
                            editText.setText(newStr)
                            editText.setSelection(newStr.length)
                        }
                        break
                    }
                    i++
                }
            }
            if (text == getSavedName(builder) && note.text
                    .trim().toString() == getSavedNote(builder)
            ) {
                button.isEnabled = false
                button.setSolid(ResourceUtils.getColor(R.color.colorId13))
            } else {
                button.isEnabled = true
                button.setSolid(ResourceUtils.getColor(R.color.colorId44))
            }
        }
    }

    companion object {
        private fun getNoteMaxLength(builder: VirtualPhoneDialogBuilder): Int {
            return builder.noteMaxLength
        }

        private fun getNameMaxLength(builder: VirtualPhoneDialogBuilder): Int {
            return builder.nameMaxLength
        }

        private fun getSavedNote(builder: VirtualPhoneDialogBuilder): String {
            return builder.savedNote
        }

        private fun getSavedName(builder: VirtualPhoneDialogBuilder): String {
            return builder.savedName
        }


        private fun clearFocusAndHideKeyboard(
            edit_name: EditText,
            edit_note: EditText,
            view: View
        ) {
            ToastUtils2.hideKeyboard(edit_name)
            ToastUtils2.hideKeyboard(edit_note)
            if (edit_name.isFocused) {
                edit_name.clearFocus()
            }
            if (edit_note.isFocused) {
                edit_note.clearFocus()
            }
        }


        private fun dismissDialog(dialog: BottomDialog, view: View) {
            dialog.dismiss()
        }

        private fun copyPhoneNumber(builder: VirtualPhoneDialogBuilder, v: View?) {
            if (builder.virtualPhone != null) {
                val myClipboard =
                    PingMeApplication.mApp
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val myClip = ClipData.newPlainText("text", builder.virtualPhone!!.phone)
                myClipboard.setPrimaryClip(myClip)
                ToastUtils2.showToast(
                    builder.activity,
                    R.string.Q0,
                    R.color.colorId44,
                    R.color.colorId54
                )
            }
        }

        /**
         * Mutates the VirtualPhone in place and passes that same object to confirmListener; does
         * nothing without a phone.
         */
        private fun saveChanges(
            builder: VirtualPhoneDialogBuilder,
            edit_name: EditText,
            edit_note: EditText,
            tv_save: MyTextView,
            v: View?
        ) {
            if (builder.virtualPhone != null) {
                val virtualphone = builder.virtualPhone

                virtualphone!!.numberName = edit_name.text.trim().toString()
                virtualphone.notes = edit_note.text.trim().toString()

                builder.confirmListener.onItemSelected(virtualphone)

                // Baseline moves to the saved values after the callback, so only further edits
                // re-enable save.
                tv_save.isEnabled = false
                tv_save.setSolid(ResourceUtils.getColor(R.color.colorId13))
                builder.savedName = virtualphone.numberName.trim()
                builder.savedNote = virtualphone.notes.trim()
            }
        }

        private fun onChangeClick(builder: VirtualPhoneDialogBuilder, v: View?) {
            // Needs both a phone and a BaseActivity; a null changeListener makes the tap do
            // nothing.
            if (builder.virtualPhone != null && builder.activity is BaseActivity) {
                builder.changeListener?.onItemSelected(builder.virtualPhone!!)
            }
        }
    }
}
