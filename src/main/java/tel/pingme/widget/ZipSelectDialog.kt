/*
 * Popup dialog that lists ZipVO entries, filters them by a search field in its header and reports
 * the confirmed entry to an ItemCallback. The full list is loaded on an IO scheduler and handed to
 * ZipAdapter, which preselects the row whose tag2 equals UserSettingsManager.selectedLanguage and
 * returns its index for scrolling. Tapping a row moves the highlight and stores the entry in
 * selectedZip through the adapter's callback. Confirming saves that entry's tag2 back to the
 * setting, notifies the listener and closes the dialog. Cancelling only closes it.
 */
package tel.pingme.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputType
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import schedulers.IoScheduler as IoSchedulers
import app.mainthread.MainThreadSchedulers
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseRecyclerAdapter
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.ZipVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.LanguageUtils
import tel.pingme.widget.customDialogBuilder.AbstractPopupDialog
import app.binding.DialogPhoneCodeBinding
import app.binding.ItemPhoneCodeBinding
import app.binding.LinearEditBinding

class ZipSelectDialog(activity: BaseActivity, private val mListener: ItemCallback<ZipVO>) : AbstractPopupDialog<DialogPhoneCodeBinding>(activity) {
    private val layoutManager = WrapContentLinearLayoutManager(activity)
    /**
     * Assigned only in getHeaderView; initContent reads it, so the header must be created first or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mHeadView: LinearEditBinding
    /**
     * The adapter reports each selection change here, including null when it clears the selection,
     * so confirm acts on the adapter's current choice.
     */
    private val adapter = ZipAdapter(activity, object : ItemCallback<ZipVO?> {
        override fun onItemSelected(item: ZipVO?) {
            selectedZip = item
        }
    })
    private var selectedZip: ZipVO? = null

    override fun createView(layoutInflater: LayoutInflater?): DialogPhoneCodeBinding {
        return DialogPhoneCodeBinding.inflate(layoutInflater!!)
    }

    override fun isWrapContent(): Boolean {
        return false
    }

    override fun getHeaderView(): View {
        val headerView = LayoutInflater.from(getActivity()).inflate(R.layout.Y1, null)
        mHeadView = LinearEditBinding.bind(headerView)
        return headerView
    }

    override fun initContent() {
        mHeadView.inputView.hint = ResourceUtils.getString(R.string.Q6)
        mHeadView.inputView.inputType = InputType.TYPE_CLASS_TEXT
        mHeadView.titleView.setOnClickListener(::onCancelClick)
        mHeadView.valueView.setOnClickListener(::onConfirmClick)
        getView().recyclerView.layoutManager = layoutManager
        getView().recyclerView.adapter = adapter
        // setData runs on the main thread after the list is read on the IO scheduler, and returns
        // the index of the preselected row.
        Observable.create<List<ZipVO>> {
            emitter: ObservableEmitter<List<ZipVO>> -> emitZips(emitter)
        }.subscribeOn(IoSchedulers.io()).observeOn(MainThreadSchedulers.mainThread()).subscribe(
            object : Observer<List<ZipVO>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: List<ZipVO>) {
                    val selPosition = adapter.setData(t, true)
                    // The call to z1 with that index waits for a frame callback at least 100 ms
                    // later, after the new items are set; the index may be -1.
                    Choreographer.getInstance().postFrameCallbackDelayed(
                        { layoutManager.scrollToPosition(selPosition) },
                        100L
                    )
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                }
            }
        )
        mHeadView.inputView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                val str = s.toString()
                // Clearing the query restores the full list with the stored entry reselected. Any
                // other text shows search results with nothing selected, so confirm only closes
                // the dialog until a row is tapped.
                if (StringUtils.isEmpty(str)) {
                    val selPosition = adapter.setData(LanguageUtils.getLanguageList(), true)
                    Choreographer.getInstance().postFrameCallbackDelayed(
                        { layoutManager.scrollToPosition(selPosition) },
                        100L
                    )
                } else {
                    adapter.setData(LanguageUtils.filterLanguages(str), false)
                }
            }
        })
    }

    private fun onCancelClick(view: View) {
        getContainer()?.dismiss()
    }

    private fun onConfirmClick(view: View) {
        selectedZip?.let {
            // The saved tag2 is what setData compares against to preselect a row the next time the
            // full list is loaded.
            UserSettingsManager.setSelectedLanguage(it.tag2)
            mListener.onItemSelected(it)
        }
        // The dialog closes whether or not an entry was selected.
        getContainer()?.dismiss()
    }

    private fun emitZips(emitter: ObservableEmitter<List<ZipVO>>) {
        val zips = LanguageUtils.getLanguageList()
        emitter.onNext(zips)
    }

    inner class ZipAdapter(activity: BaseActivity, private val listener: ItemCallback<ZipVO?>) :
        BaseRecyclerAdapter<ZipViewHolder, List<ZipVO>>(activity) {
        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZipViewHolder {
            val activity = mActivity
            val layoutInflater = LayoutInflater.from(mActivity)
            val binding = ItemPhoneCodeBinding.inflate(layoutInflater)
            return ZipViewHolder(activity, binding)
        }

        override fun onBindViewHolder(
            holder: ZipViewHolder,
            @SuppressLint("RecyclerView") position: Int,
            viewType: Int
        ) {
            // getItems is non-null here because getItemCount reports 0 when it is null, so no row
            // is bound.
            val zipVOS = getItems()!!
            val zipVO = zipVOS[position]
            // position is the index captured at bind time. A tap forwards the item to the dialog,
            // and for a different row it calls i with both the old and the new position.
            holder.bind(zipVO, object: ItemCallback<ZipVO> {
                override fun onItemSelected(item: ZipVO) {
                    listener.onItemSelected(item)
                    if (selectedPosition != position) {
                        val oldSelectedPosition = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(oldSelectedPosition)
                        notifyItemChanged(selectedPosition)
                    }
                }
            }, position == selectedPosition)
        }

        /**
         * Example: if the stored tag2 matches the third entry of a full list, that entry goes to
         * the listener, selectedPosition becomes 2 and 2 is returned. A search result list
         * (allData false) or an empty list instead reports null and returns -1.
         */
        fun setData(data: List<ZipVO>, allData: Boolean): Int {
            val selLang = UserSettingsManager.getSelectedLanguage()
            if (data.size > 0 && allData) {
                listener.onItemSelected(null)
                selectedPosition = -1
                for (i in data.indices) {
                    if (data[i].tag2 == selLang) {
                        listener.onItemSelected(data[i])
                        selectedPosition = i
                        break
                    }
                }
            } else {
                listener.onItemSelected(null)
                selectedPosition = -1
            }
            setItems(data)
            notifyDataSetChanged()
            return selectedPosition
        }

        override fun getItemCount(): Int = getItems()?.size ?: 0
    }

    inner class ZipViewHolder(activity: BaseActivity, view: ItemPhoneCodeBinding) :
        BaseViewHolder<ItemPhoneCodeBinding>(activity, view) {
        private fun bindClick(listener: ItemCallback<ZipVO>, zipVO: ZipVO, view: View) {
            listener.onItemSelected(zipVO)
        }

        fun bind(zipVO: ZipVO, listener: ItemCallback<ZipVO>, showState: Boolean) {
            // Each row displays tag1, while tag2 is the value compared with and saved to the
            // setting.
            binding.codeView.text = zipVO.tag1
            binding.codeView.setOnClickListener {
                bindClick(listener, zipVO, it)
            }
            binding.codeView.setShowState(showState)
        }
    }
}
