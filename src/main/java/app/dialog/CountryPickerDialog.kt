/*
 * Shows a searchable country list in a dialog and hands the tapped country to the supplied
 * callback. createDialog inflates the layout and attaches a search watcher that rebuilds the
 * adapter's list on every edit. It also builds the adapter over the full list, so the list is
 * complete until the user types. The watcher uses the adapter field, which createDialog assigns
 * before returning, so the dialog must come from createDialog.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CountryListAdapter
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryEntity
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.ValueCallback2
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils
import java.util.Locale

@SuppressLint("InflateParams")
class CountryPickerDialog(private val context: Context,
                          private val countries: List<CountryEntity>,
                          private val onClickCallback: ValueCallback2<CountryEntity>) {


    /**
     * Set only inside createDialog; reading it before that call throws because it is lateinit.
     */
    private lateinit var adapter: CountryListAdapter

    fun createDialog(): AlertDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = AlertDialog(context, R.style.MyDialog)
        val view = inflater.inflate(R.layout.view_pick_country, null)
        view.findViewById<EditText>(R.id.search).addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("DefaultLocale")
            override fun afterTextChanged(s: Editable) {
                // An empty query restores the full, unfiltered list rather than filtering against
                // an empty string.
                if (StringUtils.isNotEmpty(s.toString())) {
                    val filteredCountries = ArrayList<CountryEntity>()
                    for (country in countries) {
                        // Both sides are upper-cased with the default locale, so matching is a
                        // case-insensitive substring test: typing "ger" keeps "Germany" and
                        // "Nigeria".
                        val countryName = country.name.toUpperCase(Locale.getDefault())
                        if (countryName.contains(s.toString().toUpperCase(Locale.getDefault()))) {
                            filteredCountries.add(country)
                        }
                    }
                    // A fresh list is built on each keystroke, so the original countries list is
                    // never modified.
                    adapter.setCountries(filteredCountries);
                } else {
                    adapter.setCountries(countries);
                }
            }
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.countryList)
        // The context must be a BaseActivity here, or this cast throws ClassCastException.
        adapter = CountryListAdapter(context as BaseActivity,
                countries,
                onClickCallback)
        val layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return dialog
    }
}
