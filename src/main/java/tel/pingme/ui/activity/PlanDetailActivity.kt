/*
 * Shows the details of a plan handed over as two serialized extras: `start` packs them into a
 * bundle and launches the screen for a result, and `initViews` reads them back, sets the title and
 * inflates one row per description section that has items. Each row joins its items with newlines.
 * An item written as "text###key" also gets the key appended when it matches a key of the plan's
 * URL dictionary. That appended key becomes a gray, underlined clickable span that opens the
 * mapped address in `WebViewActivity`.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.pm_activity_plan_detail.*
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanVO2
import tel.pingme.utils.ResourceUtils

class PlanDetailActivity : BaseActivity() {
    companion object PlanDetailLauncher {
        fun start(activity: Activity, planBean: PlanBean, planVO2:PlanVO2) {
            val intent = Intent(activity, PlanDetailActivity::class.java)
            val data = Bundle()
            data.putSerializable("PlanBean", planBean)
            data.putSerializable("PlanVO2", planVO2)
            intent.putExtras(data)
            // The calling activity gets this screen's result back under request code 254.
            activity.startActivityForResult(intent,254)
        }
    }

    override fun needsBundle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.pm_activity_plan_detail
    }

    private fun onUrlClick(urlDict: HashMap<String, String>, url: String, v: View) {
        // The `!!` holds because `url` is only ever a key taken from `urlDict.keys` while the row
        // was built.
        WebViewActivity.open(this,urlDict[url]!!, url, ResourceUtils.getString(R.string.pm_src_ui_utils_back))
    }

    override fun initViews() {
        super.initViews()

        // Both extras must be present with these types, as `start` puts them; otherwise these
        // casts throw.
        val desc = requiredBundle.getSerializable("PlanVO2") as PlanVO2
        val data = requiredBundle.getSerializable("PlanBean") as PlanBean
        val titleTextView = title_text
        titleTextView.visibility = View.VISIBLE
        titleTextView.text = "${desc.planName} - ${desc.countryName}"

        LogUtils.w(desc)
        LogUtils.w(data)
        val urlDict = desc.urlDict
        data.planDescList
                .filter { it.items.isNotEmpty() }
                .forEach {
                    // Inflating against `container` without attaching gives the row the
                    // container's layout params; it is added only after its text is set.
                    val descView = LayoutInflater.from(this).inflate(R.layout.pm_list_item_plan_item, container, false)
                    val title:TextView = descView.findViewById(R.id.title)
                    val value:TextView = descView.findViewById(R.id.value)
                    title.text = it.title
                    val sb = StringBuffer()
                    val urls = arrayListOf<String>()
                    val starts = arrayListOf<Int>()
                    it.items.forEachIndexed { index, s ->
                        if (index != 0) {
                            sb.append("\n")
                        }
                        // An item may carry a link key after "###"
                        val parts = s.split("###")
                        // `split` always yields at least one part, so `parts[0]` is safe; text
                        // after a second "###" is dropped.
                        sb.append(parts[0])
                        if (parts.size > 1) {
                            urlDict.keys.forEach {k->
                                if (k == parts[1]) {
                                    // Each link text gets its own clickable span below.
                                    sb.append(" ")
                                    // Records where the key text begins, e.g. items ["A",
                                    // "B###faq"] give "A\nB faq" with start 4.
                                    starts.add(sb.length)
                                    sb.append(parts[1])

                                    urls.add(k)
                                    // Ends only this key's lambda; keys are unique, so at most one
                                    // link is appended per item.
                                    return@forEach
                                }
                            }
                        }
                    }

                    if (urls.isEmpty()) {
                        // Without links the text stays plain and needs no movement method.
                        value.text = sb
                    } else {
                        val text = sb.toString()
                        val sp = SpannableString(text)
                        // `urls` and `starts` are filled in pairs, so index `i` addresses the same
                        // link in both.
                        urls.forEachIndexed { i, u->
                            val start = starts[i]
                            sp.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onUrlClick(urlDict, u, widget)
                                }
                            }, start, start+u.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The span covers just the key, not the space added before it.
                            sp.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.gray)), start, start+u.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            sp.setSpan(UnderlineSpan(), start, start+u.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        value.text = sp
                        // Without `LinkMovementMethod`, taps would not reach the `ClickableSpan`.
                        value.movementMethod = LinkMovementMethod.getInstance()
                    }


                    container.addView(descView)
                }

    }

}
