/*
 * The adapter's second row source: the plain forward-number list.
 */
package altphonelist

import app.phone.ui.ForwardPhoneListHelper
import provider.ListItemProvider
import tel.pingme.base.BaseActivity
import tel.pingme.ui.adapter.VirtualPhoneAdapter

class AltPhoneListHelper(activity: BaseActivity, adapter: VirtualPhoneAdapter) :
    ListItemProvider by ForwardPhoneListHelper(activity)
