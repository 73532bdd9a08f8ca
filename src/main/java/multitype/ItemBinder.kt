package multitype

/**
 * One row type of a multi-type list: its layout, which items it takes, and how it fills a row.
 */
interface ItemBinder<T> {
    fun getLayoutId(): Int

    fun matches(item: T, index: Int): Boolean

    fun bind(holder: ItemViewHolder, item: T, pos: Int)
}
