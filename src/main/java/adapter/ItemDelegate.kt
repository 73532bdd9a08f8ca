package adapter

/**
 * One row type of a MultiTypeAdapter. Implementations override one name of each pair
 * (layoutRes/layoutId, isForViewType/matches, convert/bind); the other forwards to it.
 */
interface ItemDelegate<T> {
    val layoutRes: Int
        get() = layoutId

    val layoutId: Int
        get() = layoutRes

    fun isForViewType(item: T, position: Int): Boolean = matches(item, position)

    fun matches(item: T, position: Int): Boolean = isForViewType(item, position)

    fun convert(holder: ViewHolder, vo: T, position: Int): Unit = bind(holder, vo, position)

    fun bind(holder: ViewHolder, vo: T, position: Int): Unit = convert(holder, vo, position)
}
