/*
 * Shows SMS conversations in a RecyclerView, switching between three layouts driven by one
 * NormalSmsListVO: a prompt row when isRegister is false, a single placeholder row when registered
 * with an empty list, and one SmsViewHolder per message otherwise. mergeSmsList folds newly loaded
 * messages into the held list, deduplicated and sorted by descending date, and then redraws.
 * resetSmsList returns to the prompt state. The remove methods delete one row and notify both the
 * removal and the rows that shift up, and each SmsViewHolder's row actions are forwarded to the
 * ItemEditor listener.
 */
package app.adapter

import tel.pingme.widget.ItemActionListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.SmsVO
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.SmsViewHolder
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemEditor

class SmsListAdapter(private val activity: BaseActivity, private val listener: ItemEditor<SmsVO>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is null until the first merge or reset; while it is null, the adapter shows no rows.
     */
    private var smsListVO: NormalSmsListVO? = null
    private val viewTypeSms = 1
    private val viewTypeRegister = 2
    private val viewTypeEmpty = 3

    /**
     * 主线程处理：合并和排序 SMS 列表
     */
    private fun mergeSmsInBackground(list: List<SmsVO>, emitter: io.reactivex.ObservableEmitter<Any>) {
        // A merge always marks the state as registered, so the first merge after a reset turns the
        // prompt row into the message list.
        if (smsListVO == null) {
            smsListVO = NormalSmsListVO()
        }
        smsListVO?.isRegister = true

        // 用 set 去重
        val set = HashSet<SmsVO>()
        // This forms the union of new and held messages; a message present in both is kept once,
        // as decided by SmsVO's equals and hashCode.
        set.addAll(list)
        set.addAll(smsListVO!!.smsList)
        val smsVOS = set.toMutableList()
        // The comparator compares vo1 against vo, which gives descending date order, so the
        // greatest date comes first.
        smsVOS.sortWith { vo, vo1 -> vo1.date.compareTo(vo.date) }

        smsListVO?.smsList = smsVOS
        emitter.onNext(Any())
    }

    /**
     * 主线程回调：合并成功
     */
    private fun onMergeSuccess(result: Any) {
        notifyDataSetChanged()
    }

    /**
     * 主线程回调：合并失败
     */
    private fun onMergeError(t: Throwable) {
        logging.Logger.logError(t)
        notifyDataSetChanged() // 确保 UI 刷新
    }

    fun clearSmsList() {
        if (smsListVO != null && smsListVO!!.smsList != null) {
            // The list is emptied in place without notifying the adapter, so the rows stay until
            // some later notify redraws them.
            smsListVO!!.smsList.clear()
        }
    }

    fun removeSmsByRoomId(roomId: String) {
        if (smsListVO == null || smsListVO!!.smsList == null || smsListVO!!.smsList.isEmpty()) {
            return
        }

        var index = 0
        var positionToRemove = -1

        // 遍历查找匹配的 roomId
        while (index < smsListVO!!.smsList.size) {
            val sms = smsListVO!!.smsList[index]
            
            // 生成 roomId：fromTelCode + fromPhone + ("_Free_" 或 "_SMS_") + toTelCode + toPhone
            val stringBuffer = StringBuffer(sms.fromTelCode).append(sms.fromPhone)
            if (sms.isFree) {
                stringBuffer.append("_Free_")
            } else {
                stringBuffer.append("_SMS_")
            }
            stringBuffer.append(sms.toTelCode).append(sms.toPhone)
            // For example, fromTelCode 1, fromPhone 555, a paid message, toTelCode 44 and toPhone
            // 777 give 1555_SMS_44777.
            val smsRoomId = stringBuffer.toString()
            
            if (smsRoomId == roomId) {
                positionToRemove = index
                // Only the first matching message is removed.
                break
            }
            index++
        }

        if (positionToRemove >= 0) {
            smsListVO!!.smsList.removeAt(positionToRemove)
            notifyItemRemoved(positionToRemove)
            // Every row after the removed one shifts up by one, so those rows are rebound.
            notifyItemRangeChanged(positionToRemove, smsListVO!!.smsList.size - positionToRemove)
        }
    }

    fun removeSmsAt(position: Int): SmsVO? {
        // Nothing is removed in the prompt state, because its single row is not a message.
        if (smsListVO == null || !smsListVO!!.isRegister) {
            return null
        }
        val smsList = smsListVO!!.smsList
        if (smsList.size > position) {
            val sms = smsList.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, smsList.size - position)
            return sms
        }
        return null
    }

    fun resetSmsList() {
        if (smsListVO == null) {
            smsListVO = NormalSmsListVO()
        }
        // The NormalSmsListVO object is kept, but its list is emptied and the prompt row is shown.
        smsListVO?.isRegister = false
        smsListVO?.smsList?.clear()
        notifyDataSetChanged()
    }

    fun mergeSmsList(list: List<SmsVO>) {
        // The merge runs on the main thread, as does the refresh, so adapter state is only touched there.
        io.reactivex.Observable.create<Any> { emitter ->
            mergeSmsInBackground(list, emitter)
        }
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onMergeSuccess(result) },
                { error -> onMergeError(error) }
            )
    }

    override fun getItemCount(): Int {
        // The count is 0 for a null state, 1 for the prompt state, 1 for the placeholder when
        // registered with no messages, and otherwise one per message.
        if (smsListVO == null) return 0
        if (!smsListVO!!.isRegister) {
            return 1
        }
        return if (smsListVO!!.smsList == null || smsListVO!!.smsList.isEmpty()) {
            1
        } else smsListVO!!.smsList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A registered, empty list gives the placeholder type. A null state falls through to
        // viewTypeSms, but getItemCount is 0 then, so no row asks for it.
        if (smsListVO == null || smsListVO!!.isRegister) {
            return if (smsListVO?.smsList?.isEmpty() == true) {
                viewTypeEmpty
            } else viewTypeSms
        }
        return viewTypeRegister
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewTypeRegister) {
            val myBannerViewHolder = viewHolder as IconTextViewHolder
            myBannerViewHolder.bindTextIconSized(ResourceUtils.helper.getString(R.string.sms_not_login_text), R.drawable.chat_app_ic, true)
        } else if (getItemViewType(position) == viewTypeEmpty) {
            val myBannerViewHolder = viewHolder as IconTextViewHolder
            myBannerViewHolder.bindTextIconSized(ResourceUtils.helper.getString(R.string.sms_not_login_text), R.drawable.chat_app_ic, true)
        } else {
            val holder = viewHolder as SmsViewHolder
            // The position indexes the message list directly, because no header comes before the
            // messages.
            val sms = smsListVO!!.smsList[position]
            // onItemRemoved and onItemChanged forward the adapter position captured at bind time,
            // while onItemBound forwards the position that the holder passes in.
            holder.bindSms(sms, object : ItemActionListener<SmsVO> {
                override fun onItemRemoved(index: Int, m: SmsVO) {
                    listener.moveAt(position, m)
                }

                override fun onItemBound(position: Int, m: SmsVO) {
                    listener.insertAt(position, m)

                }

                override fun onItemChanged(index: Int, m: SmsVO) {
                    listener.replaceAt(position, m)
                }

            })
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return if (getItemViewType(position) == viewTypeRegister) {
            IconTextViewHolder.create(activity, viewGroup)
        } else if (getItemViewType(position) == viewTypeEmpty) {
            IconTextViewHolder.create(activity, viewGroup)
        } else {
            SmsViewHolder.create(activity)
        }
    }
}
