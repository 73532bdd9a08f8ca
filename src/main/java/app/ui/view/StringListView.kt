/*
 * Callback contract to show a list of number strings or to clear it.
 */
package app.ui.view

import tel.pingme.base.LoadingView

interface StringListView : LoadingView {
    fun showNumbers(numbers: List<String>)
    fun clearList()
}
