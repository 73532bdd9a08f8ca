/*
 * Gives ViewHolder a second name; both names denote the same class.
 */
package adapter

typealias RecyclerViewHolder = ViewHolder
