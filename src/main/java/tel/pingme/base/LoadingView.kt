/*
 * Contract between presenters and screens for loading indicators and error reporting.
 */
package tel.pingme.base

interface LoadingView {
    fun showLoading()
    fun showLoadingOnHide()
    fun hideLoading()
    fun onError(throwable: Throwable)
}
