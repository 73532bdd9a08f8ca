package tel.pingme.widget

/** A popup menu entry: the MessageItem that PopupMenuBuilder.addItem takes. */
typealias PopupMenuItem = MessageItem
