/*
 * Lets multitype code refer to adapter.ViewHolder as ItemViewHolder.
 */
package multitype

typealias ItemViewHolder = adapter.ViewHolder
