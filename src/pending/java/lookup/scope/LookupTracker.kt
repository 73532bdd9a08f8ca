/*
 * Contract for recording that a name was looked up in a scope, given the file path, the position,
 * the scope's qualified name and its ScopeKind. NoOpLookupTracker reports itself inactive and
 * discards every report.
 */
package lookup.scope

interface LookupTracker {
    val isActive: Boolean

    fun report(
        filePath: String,
        position: SourcePosition,
        scopeFqName: String,
        scopeKind: ScopeKind,
        name: String
    )

    object NoOpLookupTracker : LookupTracker {
        override val isActive: Boolean
            get() = false

        override fun report(
            filePath: String,
            position: SourcePosition,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) {
        }
    }
}
