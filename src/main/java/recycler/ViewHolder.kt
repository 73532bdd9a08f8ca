/*
 * The same type as adapter.ViewHolder, re-exported under the recycler package.
 */
package recycler

typealias ViewHolder = adapter.ViewHolder
