/*
 * Lets a caller request a page of data by a date string and a page number.
 */
package app.ui.view

interface DatePageView {
    fun loadPageByDate(date: String, pageNo: Int)
}
