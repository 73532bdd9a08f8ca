/*
 * Builds a bottom-sheet dialog that lists phone numbers, narrows the list as the user types in its
 * search bar, lets the user tap one row to select it, and hands that number to the callback when
 * confirm is pressed. create() copies numberList into filteredList, which is the list the adapter
 * reads. SearchHelper, using PhoneNumberSearchFilter, later rewrites filteredList in place and
 * refreshes the adapter. selectedNumber is shared by row binding, row taps and onConfirmClick.
 * Confirm has no effect until a row has been tapped.
 */
package tel.pingme.widget.customDialogBuilder

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PhoneNumberPickerBinding
import adapter.BaseRecyclerAdapter
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.Number
import tel.pingme.utils.DividerDecoration
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.SearchHelper
import util.StringUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.CenteredImageSpan
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import java.util.Locale

/**
 * Holds the inputs and the per-dialog state, so each builder's fields belong to the dialog its
 * create() returns.
 */
class PhoneNumberPickerBuilder(
    private val context: Context,
    private val numberList: List<Number>,
    private val listener: ItemCallback<Number>,
) {

    /**
     * Stays null until a row is tapped. Rows are matched against it by phone string, not by object
     * identity.
     */
    private var selectedNumber: Number? = null

    /**
     * The adapter is given this same instance, so it is only ever cleared and refilled, never
     * reassigned. Reassigning it would leave the adapter showing the old list.
     */
    private val filteredList = mutableListOf<Number>()

    /**
     * Assigned inside create(). The search callback it drives writes filteredList.
     */
    private lateinit var searchHelper: SearchHelper<Number>

    @SuppressLint("SetTextI18n")
    fun create(): BottomDialog {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val dialog = BottomDialog(context, R.style.a)

        val binding = PhoneNumberPickerBinding.inflate(inflater)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT in both directions, so the content fills the
        // dialog.
        dialog.addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))

        val editText = binding.searchBar
        editText.setHintTextColor(ResourceUtils.getColor(R.color.colorId12))
        editText.setBackground(ResourceUtils.getDrawable(R.drawable.drawableId45))
        editText.setInputType(InputType.TYPE_CLASS_TEXT)
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE)
        editText.hint = ResourceUtils.getString(R.string.R6)
        val recyclerView = binding.recyclerView

        binding.cancelButton.setOnClickListener { view: View -> dismissDialog(dialog, view) }
        recyclerView.addItemDecoration(
            DividerDecoration(context, LinearLayoutManager.VERTICAL, 8, ResourceUtils.getColor(R.color.colorId30))
        )
        // Seeding with every number makes the full list visible before any search runs.
        filteredList.addAll(numberList)
        val confirmButton = binding.confirmButton
        // Confirm starts from reset() and is only switched by refresh() when a row is tapped.
        confirmButton.isEnabled = false

        // This replaces the earlier setImeOptions value with the same Done action that
        // onSearchEditorAction checks for.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE)
        editText.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            onSearchEditorAction(view, actionId, event)
        }
        // The matcher filters the full numberList, not the current filteredList, so each query
        // starts from all numbers. The callback swaps the contents of filteredList and redraws
        // every row.
        searchHelper = SearchHelper(
            "",
            originalList = numberList,
            searchEditor = binding.searchBar,
            filter = PhoneNumberSearchFilter(),
            resultCallback = { result ->
                filteredList.clear()
                filteredList.addAll(result)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        )
        confirmButton.setOnClickListener { view: View -> onConfirmClick(dialog, view) }
        val layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // Binds rows straight from filteredList, so its contents must change together with
        // notifyDataSetChanged.
        recyclerView.adapter = object : BaseRecyclerAdapter<Number>(
            context, R.layout.y1, filteredList
        ) {
            override fun bindItem(holder: ViewHolder, vo: Number, position: Int) {
                val textView = holder.getView(R.id.Q0) as MyTextView
                val nameView = holder.getView(R.id.p5) as TextView
                val layoutParams = textView.getLayoutParams()
                // Default row height. A row with a number name is made taller below.
                layoutParams.height = ResourceUtils.getDimenPixels(R.dimen.r)
                // A row with a name shows the name view and uses bottom padding S. A row without a
                // name hides the name view and uses E on both sides.
                if (!StringUtils.isEmpty(vo.numberName)) {
                    nameView.visibility = View.VISIBLE
                    nameView.text = vo.numberName
                    layoutParams.height = ResourceUtils.getDimenPixels(R.dimen.w)
                    textView.setPadding(
                        ResourceUtils.getDimenPixels(R.dimen.E),
                        0,
                        0,
                        ResourceUtils.getDimenPixels(R.dimen.S)
                    )
                } else {
                    nameView.visibility = View.GONE
                    textView.setPadding(
                        ResourceUtils.getDimenPixels(R.dimen.E), 0, 0, ResourceUtils.getDimenPixels(R.dimen.E)
                    )
                }
                textView.setLayoutParams(layoutParams)
                textView.setTextColor(ResourceUtils.getColor(R.color.colorId44))
                textView.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                nameView.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                val tipView = holder.getView(R.id.X8) as TextView
                // The phone text comes from filteredList at this position, while the other fields
                // come from vo. Both are the same item while the list and the adapter stay in
                // step.
                val number = filteredList.get(position)
                // With a telCode, the phone is assumed to start with it and that many leading
                // characters are dropped. For example, telCode "1" and phone "15550100" give "(+1)
                // 5550100". The phone must be at least as long as telCode, or substring throws.
                var phoneText = if (StringUtils.isEmpty(number.telCode)) {
                    number.phone
                } else {
                    val telCode = number.telCode
                    val substring = number.phone.substring(number.telCode.length)
                    "(+$telCode) $substring"
                }
                textView.setDrawableWidth(ResourceUtils.getDimenPixels(R.dimen.L).toFloat())
                textView.setDrawableHeight(ResourceUtils.getDimenPixels(R.dimen.L).toFloat())
                // Because matching is by phone string, the selected number stays highlighted after
                // a search rebuilds the list. When nothing is selected, every row gets the
                // unselected look.
                selectedNumber?.let { num ->
                    if (num.phone == vo.phone) {
                        textView.setBackgroundResource(R.drawable.D)
                        textView.setDrawable(ResourceUtils.getDrawable(R.mipmap.G4))
                        textView.setBackgroundResource(R.drawable.drawableId45)
                        textView.setDrawable(ResourceUtils.getDrawable(R.mipmap.F4))
                    } else {
                        textView.setBackgroundResource(R.drawable.A)
                        textView.setBackgroundResource(R.drawable.drawableId45)
                        textView.setDrawable(ResourceUtils.getDrawable(R.drawable.I))
                    }
                } ?: run {
                    textView.setBackgroundResource(R.drawable.A)
                    textView.setBackgroundResource(R.drawable.drawableId45)
                    textView.setDrawable(ResourceUtils.getDrawable(R.drawable.I))
                }
                // A nonzero subStatus appends three spaces and draws an icon over the last one.
                // For example, a 10-character phoneText gives length 13 and a span over [12, 13).
                if (vo.subStatus == 0) {
                    textView.text = phoneText
                } else {
                    val sb = SpannableString("$phoneText   ")
                    val length = sb.length
                    // 获取自定义 Drawable
                    val drawable = ResourceUtils.getDrawable(R.mipmap.m2)
                    drawable.setBounds(
                        0,
                        0,
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    // 创建 CenteredImageSpan 并应用到相应的字符位置
                    val drawableSpan = CenteredImageSpan(drawable)
                    sb.setSpan(
                        drawableSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    textView.text = sb
                }
                // A tap records the number, refreshes confirm and rebinds all rows, so the
                // previously highlighted row returns to the unselected look.
                textView.setOnClickListener { view: View? ->
                    selectedNumber = vo
                    confirmButton.isEnabled = true
                    notifyDataSetChanged()
                }
                // The tip view is shown on every row, even when vo.tip is empty.
                tipView.text = vo.tip
                tipView.visibility = View.VISIBLE
            }
        }

        return dialog
    }

    private fun dismissDialog(dialog: BottomDialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * On the Done action it hides the soft keyboard and returns true to consume the event. Any
     * other action returns false and is left to default handling.
     */
    private fun onSearchEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            return true
        }
        return false
    }

    /**
     * Does nothing while no row is selected. Otherwise it reports the number before dismissing.
     * create() always passes a non-null dialog.
     */
    private fun onConfirmClick(dialog: BottomDialog?, view: View?) {
        selectedNumber?.let {
            listener.onItemSelected(it)
            dialog!!.dismiss()
        }
    }

    // ✅ 搜索逻辑封装到 Matcher 中
    class PhoneNumberSearchFilter : SearchHelper.SearchMatcher<Number> {
        /**
         * Returns the item when the phone contains the query as typed, or when the name contains
         * it ignoring case under Locale.ROOT, so "ab" matches the name "Abc". Null means the item
         * is excluded. An empty query matches every item.
         */
        override fun match(item: Number, query: String): Number? {
            if (item.phone.contains(query) ||
                item.numberName.lowercase(Locale.ROOT)
                    .contains(query.lowercase(Locale.ROOT))
            ) {
                return item
            }
            return null
        }
    }
}
