/*
 * Alias exposing adapter.BaseRecyclerAdapter under the recycler package.
 */
package recycler

typealias BaseRecyclerAdapter<T> = adapter.BaseRecyclerAdapter<T>
