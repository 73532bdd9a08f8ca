/*
 * Loads a phone list for the given ym and next-page marker.
 */
package contract

interface HistoryPresenter {
    fun loadPhoneList(ym: String, nextPage: String)
}
