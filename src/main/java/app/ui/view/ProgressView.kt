/*
 * Loading contract with an extra show and hide pair, each suffixed 2.
 */
package app.ui.view

import tel.pingme.base.LoadingView

interface ProgressView : LoadingView {
    fun showLoading2()
    fun hideLoading2()
}
