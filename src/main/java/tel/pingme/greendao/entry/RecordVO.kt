package tel.pingme.greendao.entry

/** A call record row of RecordVODao, held in app.model.ContactItem; this package's name for it. */
typealias RecordVO = app.model.ContactItem
