/*
 * The two scope kinds a lookup report can name: a package or a classifier.
 */
package lookup.scope

enum class ScopeKind {
    PACKAGE,
    CLASSIFIER
}
