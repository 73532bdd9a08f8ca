/*
 * Drives a number-picking screen. Row 0 chooses an app and row 1 a country. After them comes one
 * row per phone number and then a notice with a toggle, or a footer instead of both when the
 * number list is empty. updateAppList seeds the app and country from the most recently saved picks
 * or the first server entry and reports them through Listener.onSelectionChanged; number lists
 * then come in through setNumbers. Picking a new app or country in a dialog saves it, clears the
 * number choice and reports again, and startVerify opens the verification screen for the chosen
 * number.
 */
package app.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewHolder
import com.blankj.utilcode.util.o_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.been.AppListVO
import tel.pingme.been.CountryEntity
import tel.pingme.been.Number
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.VerifyAppHelperActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.ui.viewHolder.ProviderViewHolder
import tel.pingme.ui.viewHolder.ProviderViewHolder2
import tel.pingme.ui.viewHolder.TextViewHolder
import tel.pingme.ui.viewHolder.TipViewHolder
import tel.pingme.ui.viewHolder.NoticeViewHolder
import tel.pingme.utils.ClickDebouncer
import tel.pingme.utils.EntityMapper
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.PhoneFormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.CommonDialog
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.ValueCallback2
import tel.pingme.widget.ViewCallback
import text.chinese.ChineseUtils
import app.dialog.AppSearchDialog
import app.dialog.CountryPickerDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

class NumberListAdapter(
    private val activity: BaseActivity,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setNumbers is first called; null and empty give different row layouts, as
     * getItemCount shows.
     */
    private var numbers: List<Number>? = null
    /**
     * The picker dialog last opened, kept here so the pick callbacks can dismiss it.
     */
    private var dialog: CommonDialog? = null
    /**
     * View types are bit flags grouped by hex digit: app and country share the lowest digit,
     * numbers use 0x100, the notice 0x1000 and the footer 0x10000, and onBindViewHolder and
     * onCreateViewHolder test them with masks.
     */
    private val viewTypeApp = 1
    private val viewTypeCountry = 2
    private val viewTypeNumber = 1 shl 8
    private val viewTypeSmsHint = 1 shl 12
    private val viewTypeFooter = 1 shl 16

    private var appListVO = AppListVO()
    private val selection = SelectionState()
    /**
     * 1 means the notice's toggle is on; each tap flips it between 1 and 0.
     */
    private var toggleState = 1

    interface Listener {
        fun onSelectionChanged(country: String, app: String)

        fun onToggleChanged(checked: Boolean)
    }

    /**
     * Holds the current app, country and number choice; app and country must be set by
     * updateAppList or a picker before any row binds or the listener is called.
     */
    private class SelectionState {
        lateinit var app: App
        lateinit var country: CountryEntity
        /**
         * Only SelectionState may set these indices and it never does, so they stay 0 and
         * updateAppList falls back to the first server entry.
         */
        var appIndex: Int = 0
            private set
        var countryIndex: Int = 0
            private set
        /**
         * -1 means no number is chosen; setNumbers then auto-picks one and startVerify does
         * nothing.
         */
        var numberIndex: Int = -1
    }

    fun getDialog(): CommonDialog? {
        return dialog
    }

    fun setDialog(dialog: CommonDialog?) {
        this.dialog = dialog
    }

    /**
     * Returns 1 or 0 so it can be added straight into row counts and positions.
     */
    private fun hasNumbers(): Int {
        return if (numbers.isNullOrEmpty()) 0 else 1
    }

    /**
     * 1 only when a list was set and is empty, not while it is still null; this adds the footer
     * row.
     */
    private fun isNumbersEmpty(): Int {
        return if (numbers?.isEmpty() == true) 1 else 0
    }

    private fun getNumberCount(): Int {
        return numbers?.size ?: 0
    }
    /**
     * Re-reports the current choice, doing nothing until the server's app and country lists and a
     * non-empty number list are all present.
     */
    fun refreshSelection() {
        if (appListVO.countrys.isEmpty() || appListVO.appList.isEmpty() || numbers.isNullOrEmpty()) {
            return
        }
        listener.onSelectionChanged(selection.country.code, selection.app.app)
    }

    /**
     * Checks run in order: no network shows an alert, a logged-out user gets the register prompt,
     * and nothing happens without a chosen number or on a rapid second tap. Only then is the
     * verification screen opened with the country code, app id, phone, number type and app name.
     */
    fun startVerify() {
        if (!NetworkUtils.isConnected()) {
            AlertDialogBuilder(activity)
                .setMessage(2131558629)
                .setTitle(R.string.networkissuetrylater)
                .setPositiveButton(null)
                .create()
                .show()
            return
        }
        if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            RegisterPromptDialog(
                activity,
                ResourceUtils.getString2(R.string.myback)
            ).showDialog()
            return
        }
        if (selection.numberIndex == -1) return
        if (ClickDebouncer.isDoubleClick()) return

        val nb = numbers!![selection.numberIndex]
        val number = nb.phone
        val numberType = nb.numberType
        VerifyAppHelperActivity.start(
            activity,
            selection.country.code,
            selection.app.app,
            number,
            numberType,
            selection.app.name
        )
    }

    /**
     * Lets the next setNumbers call auto-select a number again.
     */
    fun resetNumberSelection() {
        selection.numberIndex = -1
    }

    /**
     * Stores the server lists, then chooses the app and the country, each time preferring the last
     * locally saved pick over the server's first entry.
     */
    fun updateAppList(vo: AppListVO) {
        appListVO = vo

        // Load most recently picked app
        val app = PingMeApplication.mApp
        val apps = EntityMapper.toAppList(app.appDaoManager.all)

        // Nothing to select when neither the server nor the local list has apps
        if (appListVO.appList.isEmpty() && apps.isEmpty()) {
            return
        }

        if (apps.isEmpty() && appListVO.appList.isNotEmpty()) {
            selection.app = appListVO.appList[selection.appIndex]
        } else {
            apps.reverse() // Reverse list for most recent items
            selection.app = apps[0]
        }

        // Load most recently picked country
        val countries = EntityMapper
            .toCountryEntityList(app.countryDaoManager.all)

        // With no country from either source this returns before notifying, so the country stays
        // unset and the listener hears nothing.
        if (countries.isEmpty() && appListVO.countrys.isEmpty()) {
            return
        }
        if (countries.isEmpty() && appListVO.countrys.isNotEmpty()) {
            selection.country = appListVO.countrys[selection.countryIndex]
        } else {
            countries.reverse() // Reverse list for most recent items
            selection.country = countries[0]
        }

        // Tells the listener the chosen country code and app id.
        listener.onSelectionChanged(selection.country.code, selection.app.app)
    }

    /**
     * Keeps an existing choice. Otherwise it selects the first number whose canGetNumber is true:
     * flags [false, true, true] give index 1, and all false leave it at -1.
     */
    fun setNumbers(numbers: List<Number>) {
        this.numbers = numbers
        if (selection.numberIndex == -1) {
            // Try to find the first available number from the new list
            for ((index, nb) in numbers.withIndex()) {
                if (nb.canGetNumber) {
                    selection.numberIndex = index
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // No rows until a server list arrives. Otherwise the app and country rows are followed by
        // more: null numbers give 2 rows, an empty list 3 with the footer, and 3 numbers 6 with
        // three number rows and the notice.
        return if (appListVO.appList.isEmpty() && appListVO.countrys.isEmpty()) 0 else getNumberCount() + 2 + hasNumbers() + isNumbersEmpty()
    }

    /**
     * With 3 numbers, positions 0 and 1 are app and country, 2 to 4 are numbers and 5 is the
     * notice; with an empty list the footer sits at 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return viewTypeApp
        } else if (position == 1) {
            return viewTypeCountry
        } else if (getNumberCount() > 0 && position < getNumberCount() + 2) {
            return viewTypeNumber
        } else if (hasNumbers() > 0 && position == getNumberCount() + 2) {
            return viewTypeSmsHint
        } else if (isNumbersEmpty() > 0 && position == getNumberCount() + hasNumbers() + 2) {
            return viewTypeFooter
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val type = getItemViewType(position)
        // Masks pick the row kind; app and country both match 0xF and share the
        // ProviderViewHolder2 layout.
        if ((type and 0xF) > 0) {

            val h = holder as ProviderViewHolder2
            if (type == viewTypeApp) {
                h.addItem(R.string.SelectApp, selection.app.name, object : ViewCallback {
                    override fun onClick(v: View?) {
                        // The picker lists saved picks first, most recent at the top, followed by
                        // the full server list.
                        val apps = EntityMapper
                            .toAppList(PingMeApplication.mApp.appDaoManager.all)

                        // Reverse order for most recent apps
                        apps.reverse()
                        apps.addAll(appListVO.appList)
                        // Kept in the field so AppPickCallback can dismiss it after a pick.
                        dialog = AppSearchDialog(activity, apps, AppPickCallback(h)).createDialog()
                        dialog?.showDialog()
                    }
                })
            } else if (type == viewTypeCountry) {
                val country = selection.country
                h
                    .addItem(R.string.SelectRegion,
                        country.name + "(+" + country.telCode + ")",
                        object : ViewCallback {
                            override fun onClick(v: View?) {
                                val countries =
                                    EntityMapper
                                        .toCountryEntityList(PingMeApplication.mApp.countryDaoManager.all)
                                // Reverse order for most recent countries
                                countries.reverse()
                                countries.addAll(appListVO.countrys)
                                dialog = CountryPickerDialog(
                                    activity,
                                    countries,
                                    CountryPickCallback(h)
                                ).createDialog()
                                dialog?.showDialog()
                            }
                        })
            }
        } else if ((type and 0xF00) > 0) {
            // Number rows start after the app and country rows.
            val index = position - 2
            val h = holder as ProviderViewHolder
            val number = numbers!![index]

            val format: String
            // Numbers with a prefix code show the code in brackets before the rest: telCode "44"
            // with phone "4412345" becomes "(+44)12345".
            if (PhoneFormatUtils.isNoPrefixCode(number.telCode)) {
                format = number.phone
            } else {
                val numberWithoutPrefix = number.phone.substring(number.telCode.length)
                format = "(+" + number.telCode + ")" + numberWithoutPrefix
            }

            h.bindNumber(
                format,
                selection.numberIndex == index && number.canGetNumber, // Check if selected and if number can be used
                index == 0,
                object : ViewCallback {
                    override fun onClick(v: View?) {
                        // Ignores taps on the already chosen row or on numbers that cannot be
                        // taken; a full refresh redraws the old and new rows together.
                        if (selection.numberIndex != index && number.canGetNumber) {
                            selection.numberIndex = index
                            notifyDataSetChanged()
                        }
                    }
                },
                number.tip,
                number.subStatus,
                number
            )
        } else if ((type and 0xF000) > 0) {
            val h = holder as TipViewHolder
            // Chinese text joins the link word directly and ends with a full-width stop; other
            // locales add a space and a period.
            val chn =
                ChineseUtils.isChineseLocale()
            val hint = ResourceUtils.getString2(R.string.VerifyAppNotice_Tag)
            val builder = StringBuffer(
                ResourceUtils.getString2(R.string.VerifyAppNotice)
            )
            if (chn) {
                builder.append(hint).append("。")
            } else {
                builder.append(" ").append(hint).append(".")
            }
            val s = builder.toString()
            val spannableString = SpannableString(s)
            // The clickable span covers the link word, found by searching the built text, and
            // opens the help page URL from the cached handshake data.
            val index = builder.indexOf(ResourceUtils.getString2(R.string.VerifyAppNotice_Tag))

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.open(
                        activity,
                        PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().smsHelperUrl, "",
                        ResourceUtils.getString2(R.string.myback)
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)

                    ds.color = ResourceUtils.getColor2(2131099658)
                }
            }, index, index + hint.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            h.bind(object : ViewCallback {
                override fun onClick(v: View?) {
                    // Flips 1 to 0 and 0 to 1: ++ gives 2 or 1, and % 2 maps them to 0 or 1. The
                    // listener gets true for 1, and only this row redraws.
                    toggleState = ++toggleState % 2
                    listener.onToggleChanged(toggleState == 1)
                    notifyItemChanged(position)
                }
            }, spannableString, 3, toggleState)
        } else if ((type and 0xF0000) > 0) {
            val h = holder as NoticeViewHolder
            h.bindText(
                ResourceUtils.getString2(R.string.NoAvailablePhoneNow)
            )
        }
    }

    /**
     * Builds the holder kind matching the flag digit; a type outside these masks throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if ((viewType and 0xF) > 0) {
            holder = ProviderViewHolder2.create(activity)
        } else if ((viewType and 0xF0) > 0) {
            holder = TextViewHolder.create(activity)
        } else if ((viewType and 0xF00) > 0) {
            holder = ProviderViewHolder.create(activity)
        } else if ((viewType and 0xF000) > 0) {
            holder = TipViewHolder.create(activity)
        } else if ((viewType and 0xF0000) > 0) {
            holder = NoticeViewHolder.create(activity)
        } else {
            throw IllegalStateException("viewType not found: $viewType")
        }
        return holder
    }

    /**
     * Handles a pick from the app dialog: it stores and saves the app, retitles the row in place
     * and clears the number choice so the next number list picks afresh. It then reports the new
     * pair and closes the dialog.
     */
    private inner class AppPickCallback internal constructor(
        private val h: ProviderViewHolder2
    ) :
        ValueCallback2<App> {
        override fun accept(m: App) {
            o_2.t("onClick $m")
            selection.app = m

            // Save the selected app
            PingMeApplication.mApp.appDaoManager.save(EntityMapper.toAppRecord(m))

            h.setTitle(m.name)
            selection.numberIndex = -1
            listener.onSelectionChanged(selection.country.code, selection.app.app)
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Same steps as AppPickCallback but for a country, titling the row as its name plus
     * "(+telCode)".
     */
    private inner class CountryPickCallback internal constructor(
        private val h: ProviderViewHolder2
    ) :
        ValueCallback2<CountryEntity> {
        override fun accept(m: CountryEntity) {
            o_2.t("onClick $m")
            selection.country = m

            // Save the selected country
            PingMeApplication.mApp.countryDaoManager.save(EntityMapper.toCountryRecord(m))

            h.setTitle(m.name + "(+" + m.telCode + ")")
            selection.numberIndex = -1
            listener.onSelectionChanged(selection.country.code, selection.app.app)
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }
    }
}
