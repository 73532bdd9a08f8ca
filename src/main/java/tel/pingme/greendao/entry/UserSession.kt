package tel.pingme.greendao.entry

/** The user entity is app.model.UserSession; this package's name for it. */
typealias UserSession = app.model.UserSession
