package tel.pingme.widget

/** The app dialog under the name some screens use. */
typealias BaseDialog = BottomDialog
