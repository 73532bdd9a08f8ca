/*
 * Shows phone codes in a popup list that the user can filter by typing, and reports the chosen
 * code. The headerView getter creates the header binding and initContent wires it up, so the
 * getter must run first or the lateinit headView throws. Typing schedules filterPhones 100 ms
 * later, which rebuilds the visible list, and the adapter then re-finds the row matching
 * selectedPhone. Tapping a row only changes selectedPhone; the constructor's listener receives it
 * when the header value view is clicked, which also dismisses the popup.
 */
package tel.pingme.widget

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import java.util.Locale
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseRecyclerAdapter
import tel.pingme.base.BaseViewHolder
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.customDialogBuilder.AbstractPopupDialog
import app.binding.DialogPhoneCodeBinding
import app.binding.ItemPhoneCodeBinding
import app.binding.LinearEditBinding

class PhoneCodeDialog : AbstractPopupDialog<DialogPhoneCodeBinding> {
    /**
     * The full, unfiltered list; every filter pass starts from it, so an empty search brings back
     * every entry.
     */
    private val phones: List<String>

    private lateinit var headView: LinearEditBinding

    /**
     * Starts as the constructor's selectPhone and is overwritten by each row tap. It survives
     * filtering, so confirm can report a code that is no longer visible.
     */
    private var selectedPhone: String

    private val listener: ItemCallback<String>
    private val layoutManager: WrapContentLinearLayoutManager
    private val adapter: PhoneCodeAdapter
    var searchText = ""
    /**
     * Handler() with no looper binds to the thread that builds the dialog, so filterTask runs on
     * that thread.
     */
    private val handler = Handler()

    /**
     * One shared Runnable instance lets removeCallbacks cancel the pending run before a new one is
     * posted.
     */
    private val filterTask = Runnable { this.filterPhones() }

    constructor(
        activity: BaseActivity, mListener: ItemCallback<String>, data: List<String>,
        selectPhone: String
    ) : super(activity) {
        this.adapter = PhoneCodeAdapter(activity)
        this.layoutManager = WrapContentLinearLayoutManager(activity)

        this.listener = mListener
        this.phones = data
        this.selectedPhone = selectPhone
    }

    override fun createView(inflater: LayoutInflater?): DialogPhoneCodeBinding {
        return DialogPhoneCodeBinding.inflate(inflater!!)
    }

    /**
     * Each read inflates a new binding and stores it in headView; initContent configures whichever
     * binding was stored last.
     */
    override fun getHeaderView(): View? {
            headView = LinearEditBinding.inflate(
                getActivity().getLayoutInflater()
            )

            return headView.root
        }

    override fun initContent() {
        headView.titleView.setVisibility(View.GONE)
        headView.titleView.setOnClickListener(View.OnClickListener { view: View? ->
            onCloseClick(
                view
            )
        })

        headView.actionLabel.setText(ResourceUtils.getString(R.string.phone_code_header))
        headView.labelView.setText(ResourceUtils.getString(R.string.phone_code_list_label))
        headView.valueView.setOnClickListener(View.OnClickListener { view: View? ->
            onConfirmClick(
                view
            )
        })

        headView.iconView.setOnClickListener(View.OnClickListener { view: View? ->
            onClearClick(
                view
            )
        })

        headView.inputView.setInputType(InputType.TYPE_CLASS_TEXT)
        headView.inputView.setImeOptions(EditorInfo.IME_ACTION_DONE)

        // The adapter receives the full list before it is attached, so the first layout already
        // marks the preselected code.
        getView().list.setLayoutManager(this.layoutManager)
        adapter.updateItems(phones)
        getView().list.setAdapter(adapter)

        // onTextChanged cancels any pending filter and afterTextChanged posts a new one, so a
        // quick burst of keys filters once, 100 ms after the last key.
        headView.inputView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                handler.removeCallbacks(filterTask)
            }

            override fun afterTextChanged(s: Editable) {
                searchText = s.toString()
                headView.iconView.setVisibility(
                    if (TextUtils.isEmpty(
                            searchText
                        )
                    ) View.INVISIBLE else View.VISIBLE
                )
                handler.postDelayed(filterTask, 100)
            }
        })

        headView.inputView.setImeOptions(EditorInfo.IME_ACTION_DONE)
        headView.inputView.setHint(ResourceUtils.getString(R.string.phone_code_search_hint))
        headView.inputView.setOnEditorActionListener(TextView.OnEditorActionListener { view: TextView?, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                view,
                actionId,
                event
            )
        })
    }

    override fun getDismissListener(): PopupWindow.OnDismissListener? {
        return PopupWindow.OnDismissListener { }
    }

    override fun isWrapContent(): Boolean = false

    /**
     * Empty searchText matches every code, because contains("") is true. Digits are matched
     * against the code itself, names without regard to case using Locale.ROOT. For example, "4"
     * keeps both "44" and "34".
     */
    private fun filterPhones() {
        val filteredPhones: MutableList<String> = ArrayList<String>()
        // A phone code matches either by its digits or by the name mapped to it
        for (phone in this.phones) {
            if (phone.contains(searchText) ||
                (PingMeApplication.mApp.numberNames
                    .get(phone) != null && PingMeApplication.mApp.numberNames
                    .get(phone)!!.lowercase(Locale.ROOT).contains(
                        searchText.lowercase(Locale.ROOT)
                    ))
            ) {
                filteredPhones.add(phone)
            }
        }

        // The list label doubles as the empty-state message, so it is reset whenever at least one
        // code matches.
        if (filteredPhones.isEmpty()) {
            headView.labelView.setText(ResourceUtils.getString(R.string.phone_code_no_match))
        } else {
            headView.labelView.setText(ResourceUtils.getString(R.string.phone_code_list_label))
        }
        // updateItems re-finds selectedPhone in the filtered list before storing it, so the marked
        // row follows the selection through filtering.
        adapter.updateItems(filteredPhones)
    }

    private fun onCloseClick(v: View?) {
        getContainer()?.dismiss()
    }

    private fun onConfirmClick(v: View?) {
        listener.onItemSelected(selectedPhone)

        getContainer()?.dismiss()
    }

    /**
     * Setting the text to empty fires the text watcher, which hides the icon and schedules a
     * filter that restores the full list.
     */
    private fun onClearClick(v: View?) {
        headView.inputView.setText("")

        searchText = ""
    }

    /**
     * Only the Done action is consumed: it hides the soft keyboard and returns true. Other actions
     * return false.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val inputManager = getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(v!!.windowToken, 0)
            return true
        }
        return false
    }

    inner class PhoneCodeAdapter(activity: BaseActivity) :
        BaseRecyclerAdapter<PhoneCodeViewHolder, List<String>>(activity) {
        private var selectedIndex = -1

        override fun onBindViewHolder(holder: PhoneCodeViewHolder, position: Int, viewType: Int) {
            val phone: String = this.data!![position]
            // A new callback per bind captures this row's position. A tap moves selectedPhone here
            // and, when the row changes, passes the previous and the new index to i.
            val listener: ItemCallback<String> = object : ItemCallback<String> {
                override fun onItemSelected(data: String) {
                    selectedPhone = data
                    if (selectedIndex != position) {
                        val tempIndex = selectedIndex
                        selectedIndex = position

                        notifyItemChanged(tempIndex)
                        notifyItemChanged(selectedIndex)
                    }
                }
            }

            // The check state is found by comparing with selectedPhone rather than selectedIndex,
            // so a rebind always shows the latest tap.
            holder.bind(phone, listener, this.data!![position] == selectedPhone)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneCodeViewHolder {
            val v = ItemPhoneCodeBinding.inflate(
                LayoutInflater.from(activity)
            )
            return PhoneCodeViewHolder(activity, v)
        }

        /**
         * Linear scan for selectedPhone. With ["1","44","86"] and "44", i=0 sets -1, then i=1 sets
         * 1 and the loop stops. An empty or non-matching list leaves -1.
         */
        fun updateItems(newPhones: List<String>) {
            if (newPhones.size > 0) {
                for (i in newPhones.indices) {
                    if (newPhones.get(i) == selectedPhone) {
                        selectedIndex = i
                        break
                    }
                    selectedIndex = -1
                }
            } else {
                selectedIndex = -1
            }
            this.data = newPhones
        }

        override fun getItemCount(): Int {
            return this.data!!.size
        }
    }

    inner class PhoneCodeViewHolder(activity: BaseActivity, view: ItemPhoneCodeBinding) :
        BaseViewHolder<ItemPhoneCodeBinding>(activity, view) {
        /**
         * The tip is hidden first because a recycled holder may still show the previous row's
         * name. It is shown only when phoneCodeNames has a non-empty name for the code.
         */
        fun bind(phone: String, listener: ItemCallback<String>, showState: Boolean) {
            binding.title.setText("+$phone")
            binding.title.setOnClickListener(View.OnClickListener { v: View? ->
                onPhoneClick(
                    listener,
                    phone,
                    v
                )
            })
            binding.title.setShowState(showState)

            binding.tip.setVisibility(View.GONE)
            if (PingMeApplication.mApp.numberNames
                    .containsKey(phone) && !StringUtils.isEmpty(
                    PingMeApplication
                        .mApp
                        .numberNames[phone]
                )
            ) {
                binding.tip.setVisibility(View.VISIBLE)
                binding.tip.setText(PingMeApplication.mApp.numberNames[phone])
            }
        }

        private fun onPhoneClick(listener: ItemCallback<String>, phone: String, v: View?) {
            listener.onItemSelected(phone)
        }
    }
}
