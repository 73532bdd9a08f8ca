/*
 * Requests a month page given ym and nextPage, both passed as strings.
 */
package app.ui.view

interface MonthPageView {
    fun loadMonthPage(ym: String, nextPage: String)
}
