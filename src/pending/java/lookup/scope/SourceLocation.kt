/*
 * A file path paired with a SourcePosition that may be null.
 */
package lookup.scope

interface SourceLocation {
    val filePath: String
    val position: SourcePosition?
}
