/*
 * Callback contract for a loading screen that receives fetched cloud contacts.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.greendao.entry.CloudContact

interface CloudContactView : LoadingView {
    fun onGetCloudContactSuccess(it: List<CloudContact>)
}
