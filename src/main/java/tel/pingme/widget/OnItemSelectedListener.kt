package tel.pingme.widget

/** Item selection callback under the name some screens use. */
typealias OnItemSelectedListener<T> = ItemCallback<T>
