/*
 * Filters a fixed list against a query and passes the matches to resultCallback. The watched
 * EditText runs a search after every text change, while setup and start run one search at once.
 * Each item is kept in the form the matcher returns, and dropped when it returns null.
 */
package tel.pingme.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.binding.SearchBarBinding

open class SearchHelper<T>(
    private val keyword: String,
    searchEditor: Any?,
    private val originalList: List<T>,
    private val filter: SearchMatcher<T>,
    private val resultCallback: (List<T>) -> Unit
) {
    /**
     * The three defaults call each other in a loop (match to filter to matchPhone to match), so an
     * implementation must override at least one of them or the call never ends.
     */
    interface SearchMatcher<T> {
        fun match(item: T, query: String): T? = filter(item, query)
        fun filter(vo: T, searchText: String): T? = matchPhone(vo, searchText)
        fun matchPhone(vo: T, searchText: String): T? = match(vo, searchText)
    }

    /**
     * An EditText is used directly and a SearchBarBinding through its searchInput; anything else,
     * null included, leaves nothing watched, and results come only from explicit calls.
     */
    private val editText: EditText? = when (searchEditor) {
        is EditText -> searchEditor
        is SearchBarBinding -> searchEditor.searchInput
        else -> null
    }

    init {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Searches with the trimmed text; a null Editable searches "".
            override fun afterTextChanged(s: Editable?) = search(s?.toString()?.trim() ?: "")
        })
    }

    fun search(text: String) {
        // Runs the matcher over every item, even for an empty query. With three items of which one
        // matches, the callback gets a one-item list.
        resultCallback(originalList.mapNotNull { filter.match(it, text) })
    }

    /**
     * keyword is used only when there is no EditText; an EditText holding empty text searches "",
     * not keyword.
     */
    fun setup() = search(editText?.text?.toString()?.trim() ?: keyword)

    fun start() = setup()
}
