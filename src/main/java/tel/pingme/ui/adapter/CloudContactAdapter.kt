/*
 * Shows cloud contacts in a sectioned list, optionally preceded by one or two rows built from app
 * settings. setData rebuilds the backing list and redraws it. The RecyclerView then reads
 * getItemCount and getItemViewType, and when the list holds a single entry it adds a hint row at
 * position 1. The section helpers and getPositionForLetter compare the sortKey of neighbouring
 * rows to place headers and to jump from an index letter to a row. Both setCallHandler and
 * setOnDeleteAndEditListener are meant to run before contact rows bind, because each contact row
 * receives these handlers when it binds.
 */
package tel.pingme.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Locale
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.CloudContactViewHolder
import tel.pingme.ui.viewHolder.RegisterPromptViewHolder
import tel.pingme.ui.viewHolder.TitleViewHolder2
import tel.pingme.utils.AppStrings
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountSelectListener
import tel.pingme.widget.ItemChangeListener

/**
 * activity is passed to every view-holder factory, and finishAfterBind reaches only
 * RegisterPromptViewHolder.
 */
class CloudContactAdapter(private val activity: BaseActivity, private val finishAfterBind: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val contacts = ArrayList<CloudContact>()
    /**
     * 255 keeps the hint type distinct from the small contact type values, and onCreateViewHolder
     * maps each type to its factory.
     */
    private val typeHint = 255
    private val typeContact = 1
    private val typeSection = 2
    private val typeOther = 3
    /**
     * This stays null until setCallHandler runs, and each contact row receives it as it stands at
     * bind time.
     */
    private var callHandler: CloudContactViewHolder.ContactActionListener? = null
    private var editListener: ItemChangeListener<CloudContact>? = null


    /**
     * onDelete only redraws the row at that position and leaves contacts untouched.
     */
    fun setCallHandler(call: AccountSelectListener?) {
        callHandler = object : CloudContactViewHolder.ContactActionListener {
            override val callNewPhone: AccountSelectListener?
                get() = call

            override fun onExpandChanged(position: Int) {
                notifyItemChanged(position)
            }

        }
    }

    /**
     * Both extra rows go in with add(0, …). The local-sync row is inserted second, so when both
     * flags hold it ends at position 0, the cloud row at position 1, and data follows. Both share
     * the primary sort key, so they form one section.
     */
    fun setData(data: List<CloudContact>) {
        contacts.clear()

        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts) {
            val contact = CloudContact()
            contact.sortKey = AppStrings.getPrimaryText()
            contact.name =
                String.format(
                    ResourceUtils.getString(R.string.xb),
                    ResourceUtils.getString(R.string.za)
                )
            contacts.add(0, contact)
        }

        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts) {
            val contact = CloudContact()
            contact.sortKey = AppStrings.getPrimaryText()
            contact.name = ResourceUtils.getString(R.string.T)
            contacts.add(0, contact)
        }

        // The adapter keeps its own list and does not hold on to the caller's list object.
        contacts.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnDeleteAndEditListener(onDeleteAndEditListener: ItemChangeListener<CloudContact>) {
        editListener = onDeleteAndEditListener
    }

    /**
     * A letter appears only on the first row of a run of equal keys. For keys A, A, B this gives
     * "A", null, "B". Every row with an empty key gets "#", not only the first such row.
     */
    @SuppressLint("DefaultLocale")
    fun getSectionLetter(position: Int): String? {
        return if (position == 0) {
            contacts[position].sortKey.uppercase(Locale.getDefault())
        } else if (position == 1 && contacts.size == 1) {
            null
        } else if (contacts[position].sortKey.isEmpty()) {
            "#"
        } else if (contacts[position].sortKey != contacts[position - 1].sortKey) {
            contacts[position].sortKey.uppercase(Locale.getDefault())
        } else {
            null
        }
    }

    @SuppressLint("DefaultLocale")
    fun getSectionTitle(position: Int): String {
        return if (position == 1 && contacts.size == 1) {
            ""
        } else if (contacts[position].sortKey.isEmpty()) {
            "#"
        } else {
            contacts[position].sortKey.uppercase(Locale.getDefault())
        }
    }

    /**
     * This returns true when a row's key equals the next row's key. For keys X, A, A, B, position
     * 2 compares A with B and gives false. Position 3 reads past the end, and the caught exception
     * turns that into false. Position 1, and any nonzero position in a two-row list, always give
     * true.
     */
    fun isSectionEnd(position: Int): Boolean {
        if (position == 0) {
            return false
        }
        if (contacts.size == 2) {
            return true
        }
        if (position == contacts.size) {
            return true
        }
        if (position == 1) {
            return true
        }
        if (contacts[position].sortKey.isEmpty()) {
            return false
        }
        return try {
            contacts[position].sortKey == contacts[position + 1].sortKey
        } catch (e: Exception) {
            false
        }
    }

    // A single entry gets an extra hint row after it
    override fun getItemCount(): Int {
        return if (contacts.size == 1) {
            2
        } else contacts.size
    }

    /**
     * Only two types are ever produced here. The hint type is used exactly for the extra row that
     * getItemCount adds.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            typeContact
        } else if (position == 1 && contacts.size == 1) {
            typeHint
        } else typeContact
    }

    /**
     * The editListener!! call throws if setOnDeleteAndEditListener has not run before a contact
     * row binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == typeHint) {
            val h = holder as TitleViewHolder2
            h.setTitle(ResourceUtils.getString(R.string.J4))
        } else if (getItemViewType(position) == typeContact) {
            val h = holder as CloudContactViewHolder
            val contact = contacts[position]
            h.bindContact(contact, callHandler, position, editListener!!)
        } else if (getItemViewType(position) == typeSection) {
            val h = holder as RegisterPromptViewHolder
            val contact = contacts[position]
            h.bind(contact.name)
        }
    }

    /**
     * Any type other than the three handled here raises IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeHint -> {
                TitleViewHolder2.create(activity, parent)
            }
            typeContact -> {
                CloudContactViewHolder.create(activity)
            }
            typeSection -> {
                RegisterPromptViewHolder.create(activity, parent, finishAfterBind)
            }
            else -> {
                throw IllegalStateException("no match viewType")
            }
        }
    }

    /**
     * This returns the live backing list, so a later setData changes what callers already hold.
     */
    fun getContacts(): List<CloudContact> {
        return contacts
    }

    /**
     * The scan is linear and returns the first exact, case-sensitive match, or -1 if none is
     * found. "*" also matches rows keyed with the primary text, such as the settings rows.
     */
    fun getPositionForLetter(letter: String): Int {
        val count = contacts.size
        for (i in 0 until count) {
            val contactLetter: String = contacts[i].sortKey
            if ("*" == letter && AppStrings.getPrimaryText() == contactLetter) {
                return i
            }
            if (letter == contactLetter) {
                return i
            }
        }
        return -1
    }
}
