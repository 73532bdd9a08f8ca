/*
 * Drives a RecyclerView list with an app picker row, a country picker row, the phone numbers
 * returned for that pair, and either a privacy tip row or an empty-list footer. updateAppListVO
 * seeds the shared SelectionState from saved DAO choices or the server lists. The host then
 * supplies rows through setNumbers, and getItemViewType maps each position to a bit-flag view type
 * that onCreateViewHolder and onBindViewHolder test by mask. Header picks persist the choice,
 * reset the number selection and report country code and app code to the listener.
 * verifyCurrentNumber then reads the selected row to start verification.
 */
package tel.pingme.ui.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.been.AppListVO
import tel.pingme.been.CountryEntity
import tel.pingme.been.Number
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.VerifyAppHelperActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.ui.viewHolder.PhoneItemViewHolder
import tel.pingme.ui.viewHolder.PrivacyTipViewHolder
import tel.pingme.ui.viewHolder.TextViewHolder
import tel.pingme.ui.viewHolder.TitleViewHolder
import tel.pingme.utils.ClickUtils
import tel.pingme.utils.EntityMapper
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.ValueListener
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.CountryPickerDialog
import tel.pingme.widget.customDialogBuilder.SearchDialogBuilder

/**
 * Adapter showing the app/country headers, the number list, the privacy tip and the footer.
 */
class AppNumberAdapter(private val activity: BaseActivity, private val listener: OnAdapterActionListener, private val isShowTip: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks to the host for a changed app or country selection, a tap on a number row's
     * trailing view, and a flip of the privacy tip toggle.
     */
    interface OnAdapterActionListener {
        /**
         * Receives the country code and the app code from SelectionState, not display names.
         */
        fun onSelectionChanged(code: String, app: String)
        fun onTrailingClick()
        /**
         * True when toggleState has just become 1.
         */
        fun onToggleChanged(isCheck: Boolean)
    }

    /**
     * Server app and country lists, replaced as a whole by updateAppListVO and also appended after
     * saved entries when a picker dialog is built.
     */
    private var appListVO = AppListVO()
    /**
     * Rows for the current app and country. SelectionState.numberIndex points into this list, and
     * a row's position is its index + 2.
     */
    private var numbers: List<Number> = arrayListOf()
    /**
     * Last picker dialog created by a header click, kept so the pick callback can dismiss it.
     */
    var dialog: BottomDialog? = null

    // UI state
    val state = SelectionState()
    
    /**
     * Tip and empty footer never both count: the tip needs at least one number plus isShowTip, and
     * the footer needs an empty list.
     */
    private fun getTipCount(): Int = if (numbers.isEmpty() || !isShowTip) 0 else 1
    private fun getEmptyCount(): Int = if (numbers.isEmpty()) 1 else 0
    private fun getNumberCount(): Int = numbers.size
    /**
     * Counts numbers that pass locale.LocaleChecker.isValidPhone. It is used only to tell number rows
     * whether more than one such number exists.
     */
    private fun countValidNumbers(): Int = numbers.filter { (locale.LocaleChecker.isValidPhone(it.phone)) }.size

    // UI selection helpers 
    fun notifyListenerChanged() {
        // Only notify listener when data is available
        if (!(appListVO.countrys.isEmpty() || appListVO.appList.isEmpty() || numbers.isEmpty())) {
            // Unlike updateAppListVO, which always reports, this path stays silent until
            // countries, apps and numbers are all non-empty.
            listener.onSelectionChanged(state.country.code, state.app.app)
        }
    }

    /**
     * Checks run in order. No network shows an alert, and a logged-out user gets the register
     * prompt. A missing or out-of-range selection or a fast repeat tap then ends quietly. Only
     * after all of these is the verify screen started with the selected row's phone, type and name
     * plus the current app and country.
     */
    fun verifyCurrentNumber() {
        if (!NetworkUtils.isConnected()) {
            AlertDialogBuilder(activity)
                .setMessage(ResourceUtils.getNetworkErrorMessage())
                .setPositiveButton(R.string.rc)
                .setDismissListener(null)
                .create()
                .show()
            return
        }
        if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            return
        }
        // setNumbers keeps a non -1 index even when the new list is shorter, so the upper bound is
        // checked before indexing.
        if (state.numberIndex == -1 || state.numberIndex >= numbers.size) return
        if (ClickUtils.isFastClick()) return //防止多次点击
        VerifyAppHelperActivity.start(activity, state.country.code, state.app.app,
            numbers[state.numberIndex].phone, numbers[state.numberIndex].numberType,state.app.name,numbers[state.numberIndex].numberName)
    }

    /**
     * -1 is the "nothing selected" value every reader checks for. The next setNumbers will then
     * auto-pick the first row that canGetNumber.
     */
    fun clearSelection() { state.numberIndex = -1 }

    /**
     * Stores the new lists and rebuilds the app and country selection. Saved DAO entries take
     * precedence over the server lists and get their names refreshed from matching server entries.
     * After the saved list passes through o_2.G, its first entry becomes current. The method ends
     * by always reporting the selection to the listener.
     */
    fun updateAppListVO(vo: AppListVO) {
        com.blankj.utilcode.util.n_2.w(vo)
        com.blankj.utilcode.util.n_2.w(state)
        val listCustom = EntityMapper.toAppList(PingMeApplication.mApp.appDaoManager.all)
        // With no server apps and nothing saved, or no country from either source, there is nothing
        // to select, so the method returns before storing the lists, touching the country or
        // notifying the listener.
        if ((vo.appList.size == 0 && listCustom.size == 0) || (vo.countrys.isEmpty()
                    && EntityMapper.toCountryEntityList(PingMeApplication.mApp.countryDaoManager.all).isEmpty())) {
            return
        }
        appListVO = vo
        if (listCustom.size == 0) {
            // appIndex has a private setter that the shown code never changes, so this is the
            // first server app.
            state.app = appListVO.appList[state.appIndex]
        } else{
            // Matching is by app code. A saved entry with no server counterpart keeps its stored
            // name.
            listCustom.forEachIndexed{ _, it ->
                appListVO.appList.find { app -> app.app == it.app }?.let { app ->
                    it.name = app.name
                }
            }
            listCustom.reverse()
            state.app = listCustom[0]
        }

        val listCountryCustom = EntityMapper.toCountryEntityList(PingMeApplication.mApp.countryDaoManager.all)
        // Server countries are used only when no country has been saved. Otherwise the saved list
        // is renamed from server entries by code, the same way as apps above.
        if (listCountryCustom.size == 0 && appListVO.countrys.isNotEmpty()) {
            state.country = appListVO.countrys[state.countryIndex]
        } else {
            listCountryCustom.forEachIndexed { _, it ->
                appListVO.countrys.find { country -> country.code == it.code }?.let { country ->
                    it.name = country.name
                }
            }
            listCountryCustom.reverse()
            state.country = listCountryCustom[0]
        }
        listener.onSelectionChanged(state.country.code, state.app.app)

    }

    /**
     * Replaces the rows and, if no number is selected, selects the first one with canGetNumber; an
     * existing index is kept as it is. The callback gets true when some row is selected. For
     * example, canGetNumber flags [false, true, true] with index -1 give index 1 and true, while
     * all-false flags give false. The whole list is then redrawn.
     */
    fun setNumbers(numbers: List<Number>, method: (Boolean) -> Unit) {
        this.numbers = numbers
        
        // 尚未选择时，默认选中第一个可以获取号码的电话
        if (state.numberIndex == -1) {
            for (i in 0 until numbers.size) {
                if (numbers[i].canGetNumber) {
                    state.numberIndex = i
                    break
                }
            }
        }
        
        method.invoke(state.numberIndex != -1)
        notifyDataSetChanged()
    }

    /**
     * Nothing is shown until at least one server list has entries. For example, 3 numbers with
     * isShowTip give 2 + 3 + 1 + 0 = 6 rows, and 0 numbers give 2 + 0 + 0 + 1 = 3 rows, the last
     * being the footer.
     */
    override fun getItemCount(): Int {
        if (appListVO.appList.isEmpty() && appListVO.countrys.isEmpty()) return 0
        // 两个header + number rows + optional tip/empty
        return 2 + getNumberCount() + getTipCount() + getEmptyCount()
    }


    /**
     * With n numbers, positions 0 and 1 are the headers and 2..n+1 are numbers. Position n+2 is
     * the tip when shown, or the footer when the list is empty; for example, n = 3 maps position 5
     * to TYPE_TIP.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_APP_HEADER
        position == 1 -> TYPE_COUNTRY_HEADER
        getNumberCount() > 0 && position < 2 + getNumberCount() -> TYPE_NUMBER
        getTipCount() > 0 && position == 2 + getNumberCount() -> TYPE_TIP
        getEmptyCount() > 0 && position == 2 + getNumberCount() -> TYPE_FOOTER
        else -> TYPE_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Each branch below tests one nibble of this flag with Kotlin's infix and, which binds
        // tighter than >. Every branch returns after binding, so only one runs.
        val type = getItemViewType(position)
        // title row
        if (type and 0x0000000F > 0) {
            if (type == TYPE_APP_HEADER) {
                holder as TitleViewHolder<*>
                // The header label shows the current app's name, and tapping it opens a search
                // dialog.
                holder.showAction(R.string.T6, state.app.name, object : ViewClickListener {
                    override fun onClick(view: View) {
                        // Saved apps (after o_2.G) come first, followed by every server app, so an
                        // app can be listed twice. Each entry is flagged as selected when its name
                        // equals the current app's name.
                        val listCountry = EntityMapper.toAppList(PingMeApplication.mApp.appDaoManager.all)
                        listCountry.reverse()
                        listCountry.addAll(appListVO.appList)

                        listCountry.forEach {
                            it.isSelect = it.name == state.app.name
                        }
                        val builder = SearchDialogBuilder(activity, listCountry,
                            object : ValueListener<App> {
                                override fun onValueChanged(m: App) {
                                    com.blankj.utilcode.util.n_2.t("onClick $m")
                                    // A pick updates the shared state and persists it to appDao,
                                    // so updateAppListVO prefers it next time. It then rewrites
                                    // the header text in place, clears the number selection and
                                    // asks the host to reload.
                                    state.app = m
                                    PingMeApplication.mApp.appDaoManager.save(EntityMapper.toAppRecord(m))

                                    holder.setActionText(m.name)
                                    //选中App变化,重置选项
                                    state.numberIndex = -1
                                    listener.onSelectionChanged(state.country.code, state.app.app)
                                    dialog?.dismiss()
                                }
                            })
                        dialog = builder.createDialog()
                        dialog?.showWrapHeight()
                    }
                })
                return
            } else if (type == TYPE_COUNTRY_HEADER) {
                holder as TitleViewHolder<*>
                // Captured at bind time, so the picker's selected flag compares against this
                // country rather than a later state.country until the row is bound again.
                val countryCopy = state.country
                // The label reads name(+telCode), the same format the pick callback writes.
                val countryStr = countryCopy.name + "(+" + countryCopy.telCode + ")"
                holder.showAction(R.string.Y6, countryStr, object : ViewClickListener {
                    override fun onClick(view: View) {
                        val listCountry = EntityMapper.toCountryEntityList(PingMeApplication.mApp.countryDaoManager.all)
                        listCountry.reverse()
                        listCountry.addAll(appListVO.countrys)
                        
                        listCountry.forEach {
                            it.isSelect = it.name == countryCopy.name
                        }
                        val picker = CountryPickerDialog(activity, listCountry,
                            object : tel.pingme.widget.ValueCallback2<CountryEntity> {
                                override fun accept(m: CountryEntity) {
                                    com.blankj.utilcode.util.n_2.t("onClick $m")
                                    // Follows the same sequence as the app pick: state, countryDao
                                    // save, header text, numberIndex reset, listener, dismiss.
                                    state.country = m
                                    PingMeApplication.mApp.countryDaoManager.save(
                                        EntityMapper.toCountryRecord(m))

                                    holder.setActionText(m.name + "(+" + m.telCode + ")")
                                    state.numberIndex = -1
                                    listener.onSelectionChanged(state.country.code, state.app.app)
                                    dialog?.dismiss()
                                }
                            })
                        dialog = picker.createDialog()
                        dialog?.showWrapHeight()
                    }
                })
                return
            }
        }

        // 点击返回的电话列表
        if (type and 0x00000F00 > 0) {
            // Number rows start after the two headers, so position 2 is numbers[0].
            val index = position - 2
            holder as PhoneItemViewHolder
            val number = numbers[index]
            // When isDomesticCode accepts the code, the phone is shown unchanged. Otherwise its
            // leading telCode characters move into a prefix: telCode "44" and phone "441234" give
            // "(+44)1234".
            val label = if (StringUtils.DateFormatter.isDomesticCode(number.telCode))number.phone else
                "(+${number.telCode})${number.phone.substring(number.telCode.length)}"
            // A row looks selected only if it is the chosen index and its canGetNumber is true.
            val selected = state.numberIndex == index && number.canGetNumber
            val count = 1 < countValidNumbers()
            holder.bind(label, selected, index == 0,
                object : ViewClickListener {
                    override fun onClick(view: View) {
                        // Repeat taps on the selected row do nothing. Otherwise the full redraw
                        // lets the previously selected row lose its highlight too.
                        if (state.numberIndex == index) return
                        state.numberIndex = index
                        notifyDataSetChanged()
                    }
                },
                object : ViewClickListener {
                    override fun onClick(view: View) {
                        listener.onTrailingClick()
                    }
                }, number.tip, number.subStatus, number, count)
            return
        }
        if (type and 0x0000F000 > 0) {
            holder as PrivacyTipViewHolder
            // The tip sentence is z9 followed by the A9 link text. It ends with a full-width stop
            // for Chinese; otherwise the link is preceded by a space and followed by a period.
            val isCn = locale.LocaleChecker.isChinese()
            var privacyText = ResourceUtils.getString(R.string.A9)
            var mtipText = StringBuffer(ResourceUtils.getString(R.string.z9))
            if (isCn) {
                mtipText.append(privacyText).append("。")
            } else {
                mtipText.append(" ").append(privacyText).append(".")
            }
            var text = mtipText.toString()
            val span = SpannableString(text)
            // The clickable range starts at the first occurrence of the A9 text and spans its
            // length. Tapping it opens the configured smsHelperUrl in a web view.
            val i = mtipText.indexOf(ResourceUtils.getString(R.string.A9))
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.open(
                        activity, PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().smsHelperUrl,
                        "", ResourceUtils.getString(R.string.oc)
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.colorId33)
                }
            }, i, i + privacyText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.bindPrivacyTip(object : ViewClickListener {
                override fun onClick(view: View) {
                    // toggleState alternates 1 → 0 → 1. The listener receives true for 1, and only
                    // this row is rebound.
                    toggleState = (toggleState + 1) % 2
                    listener.onToggleChanged(toggleState == 1)
                    notifyItemChanged(position)
                }
            }, span, 3,toggleState)
            return
        }

        // Given the row counts above, this row appears only when the number list is empty.
        if (type and  0x000F0000 > 0) {
            holder as TextViewHolder
            holder.bindText(ResourceUtils.getString(R.string.H4))
            return
        }
    }

    /**
     * Uses the same nibble masks as onBindViewHolder, so a type with no bits in those nibbles
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType and 0x0000000F > 0 -> TitleViewHolder.create(activity)
            viewType and 0x00000F00 > 0 -> PhoneItemViewHolder.create(activity)
            viewType and 0x0000F000 > 0 -> PrivacyTipViewHolder.create(activity)
            viewType and 0x000F0000 > 0 -> TextViewHolder.create(activity)
            else -> throw IllegalStateException("viewType not found: $viewType")
        }
    }

    /**
     * Holds the current app, country and number selection.
     */
    class SelectionState {
        /**
         * Unset until updateAppListVO or a picker assigns it. Reading it before then throws
         * UninitializedPropertyAccessException, as the header bind does with app.name.
         */
        lateinit var app : App
        lateinit var country : CountryEntity

        /**
         * Index into numbers, with -1 meaning no selection. Header picks and clearSelection reset
         * it.
         */
        var numberIndex: Int = -1
        var appIndex: Int = 0
            private set
        var countryIndex: Int = 0
            private set
        private var code: String = ""
        private var name: String = ""

        private var pendingIndex: Int = -1
    }

    /**
     * Each row category owns a hex nibble (headers 0xF, numbers 0xF00, tip 0xF000, footer
     * 0xF0000), so holders are chosen by masking rather than by equality.
     */
    companion object {
        // header types, mask 0x0000000F
        private const val TYPE_APP_HEADER      = 0x00000001;
        private const val TYPE_COUNTRY_HEADER  = 0x00000002;
        private const val TYPE_HEADER_EXTRA    = 0x00000010;
        private const val TYPE_HEADER_SPARE    = 0x00000020;
        // body type, mask 0x00000F00
        private const val TYPE_NUMBER          = 0x00000100;
        // bottom types, masks 0x0000F000 and 0x000F0000
        private const val TYPE_TIP             = 0x00001000;
        private const val TYPE_FOOTER          = 0x00010000;
    }

    /**
     * Shared by the whole adapter and starts at 1. It is passed to the tip row on every bind and
     * changed only by that row's click.
     */
    private  var toggleState = 1

}
