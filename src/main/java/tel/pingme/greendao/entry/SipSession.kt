package tel.pingme.greendao.entry

/** The SIP session entity is app.model.SipAccount; this package's name for it. */
typealias SipSession = app.model.SipAccount
