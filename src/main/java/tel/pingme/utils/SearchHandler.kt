/*
 * SearchHelper under another name, with the same constructor; its SearchMatcher extends
 * SearchHelper.SearchMatcher without adding members.
 */
package tel.pingme.utils

class SearchHandler<T>(
    keyword: String,
    searchEditor: Any?,
    originalList: List<T>,
    filter: SearchHelper.SearchMatcher<T>,
    resultCallback: (List<T>) -> Unit
) : SearchHelper<T>(keyword, searchEditor, originalList, filter, resultCallback) {
    interface SearchMatcher<T> : SearchHelper.SearchMatcher<T>
}
