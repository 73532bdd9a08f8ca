package app.base

/**
 * Contract for screens that presenters drive: showing and hiding a loading state, and reporting
 * errors.
 */
interface LoadingView {
    fun showLoading()
    fun hideLoading()
    fun onError(throwable: Throwable)
    fun hideLoadingIfNeeded()
}
