/*
 * Shows a popup that lists ZipVO entries from LanguageUtils, marks the entry whose tag2 matches
 * the saved UserSettingsPrefs value, and lets the user pick another entry or search the list.
 * ZipAdapter reports every selection through its callback into selectedZip, and tapping a row
 * saves that row's tag2 right away. Done passes selectedZip, when set, to mListener, while Cancel
 * only closes the popup. After the full list loads, the popup scrolls to the returned selected
 * position once a frame and 100 ms have passed.
 */
package tel.pingme.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import app.base.BaseAdapter
import app.base.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import app.dialog.BaseFramePopup
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ZipVO
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.LanguageUtils

class ZipPopup(activity: BaseActivity, private val mListener: ValueCallback<ZipVO>) :
    BaseFramePopup(activity) {
    /**
     * Latest entry reported by the adapter. It becomes null while filtered results are shown, so
     * Done then only dismisses until a row is tapped.
     */
    private var selectedZip: ZipVO? = null
    private val layoutManager: WrapContentLinearLayoutManager =
        WrapContentLinearLayoutManager(activity)
    private val adapter: ZipAdapter = ZipAdapter(activity, object : ValueCallback<ZipVO?> {
        override fun onResult(content: ZipVO?) {
            selectedZip = content
        }
    })

    override fun provideLayoutID(): Int {
        return R.layout.layout_zip
    }

    override fun provideExtraView(): View? {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_bar, null)
    }

    override fun init() {
        contentView.findViewById<MyTextView>(R.id.cancel)
            .setOnClickListener(View.OnClickListener {
                getPopup()?.dismiss()
            })
        contentView.findViewById<MyTextView>(R.id.done)
            .setOnClickListener(View.OnClickListener {
                if (selectedZip != null) {
                    mListener.onResult(selectedZip!!)
                }
                getPopup()?.dismiss()
            })
        contentView.findViewById<MyRecyclerView>(R.id.recyclerView)
            .setLayoutManager(layoutManager)
        contentView.findViewById<MyRecyclerView>(R.id.recyclerView).setAdapter(adapter)
        // The list is built on an io thread and delivered once on the main thread, where the
        // adapter is filled.
        Observable.create<List<ZipVO>> { emitter ->
            emitter.onNext(
                LanguageUtils.getLanguageList()
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ZipVO>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: List<ZipVO>) {
                    val position = adapter.setData(t, true)
                    val choreographer: Choreographer =
                        Choreographer.getInstance()
                    // postFrameCallbackDelayed runs scrollToPosition on a frame at least 100 ms
                    // later, after setData has notified the adapter.
                    choreographer.postFrameCallbackDelayed({
                        layoutManager.scrollToPosition(
                            position
                        )
                    }, 100)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        contentView.findViewById<EditText>(R.id.searchCode)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    val question: String = s.toString()
                    // Empty text restores the full list with its saved selection. Any other text
                    // shows LanguageUtils.filterLanguages(question) with no row selected.
                    if (FormatUtils.isEmpty(question)) {
                        val position = adapter.setData(LanguageUtils.getLanguageList(), true)
                        val choreographer: Choreographer =
                            Choreographer.getInstance()
                        choreographer.postFrameCallbackDelayed({
                            layoutManager.scrollToPosition(
                                position
                            )
                        }, 100)
                    } else {
                        adapter.setData(LanguageUtils.filterLanguages(question), false)
                    }
                }
            })
    }

    override fun provideDismissListener(): PopupWindow.OnDismissListener {
        return PopupWindow.OnDismissListener {
        }
    }

    override fun hasScroll(): Boolean {
        return false
    }

    inner class ZipItemHolder(activity: BaseActivity, itemView: View) :
        BaseViewHolder(activity, itemView) {
        fun bind(item: ZipVO, listener: ValueCallback<ZipVO>, showState: Boolean) {
            // tag1 is the visible text; showState tells the view whether this row is the selected
            // one.
            containerView.findViewById<MyTextView>(R.id.item).setText(item.tag1)
            containerView.findViewById<MyTextView>(R.id.item).setOnClickListener(View.OnClickListener {
                listener.onResult(
                    item
                )
            })
            containerView.findViewById<MyTextView>(R.id.item).setShowState(showState)
        }
    }

    inner class ZipAdapter(
        activity: BaseActivity,
        private val listener: ValueCallback<ZipVO?>
    ) :
        BaseAdapter<ZipItemHolder>(activity) {
        private var data: List<ZipVO> = ArrayList<ZipVO>()
        private var selectedPosition: Int = -1

        override fun onBindViewHolder(holder: ZipItemHolder, @SuppressLint("RecyclerView") position: Int) {
            // A tap saves the entry's tag2 and reports the entry. When the tapped row differs from
            // the selected one, both the old and new positions are rebound so only one row shows
            // the selected state.
            holder.bind(data.get(position), object : ValueCallback<ZipVO> {
                override fun onResult(content: ZipVO) {
                    UserSettingsPrefs.setMySelectLanguage(content.tag2)
                    listener.onResult(content)
                    if (selectedPosition != position) {
                        val old: Int = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(old)
                        notifyItemChanged(selectedPosition)
                    }
                }
            }, position == selectedPosition)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZipItemHolder {
            return ZipItemHolder(
                getActivity(),
                LayoutInflater.from(getActivity()).inflate(R.layout.item_zip, null)
            )
        }

        /**
         * Returns the selected index. With selectedFirst set and a non-empty list, the first entry
         * whose tag2 equals the saved value is reported and selected; if none matches, nothing is
         * reported and selectedPosition keeps its earlier value. Otherwise the selection is
         * cleared to -1 and null is reported.
         */
        fun setData(zips: List<ZipVO>, selectedFirst: Boolean): Int {
            val saveZip: String? = UserSettingsPrefs.getMySelectLanguage()
            if (zips.size > 0 && selectedFirst) {
                for (i in 0..<zips.size) {
                    if (zips.get(i).tag2 == saveZip) {
                        listener.onResult(zips.get(i))
                        selectedPosition = i
                        break
                    }
                }
            } else {
                listener.onResult(null)
                selectedPosition = -1
            }
            this.data = zips
            // Rebinds every row so each one picks up the new data and selection.
            notifyDataSetChanged()
            return selectedPosition
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }
}
