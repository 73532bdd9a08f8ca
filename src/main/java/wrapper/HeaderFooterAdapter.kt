/*
 * A shorter alias; both names refer to the same adapter class.
 */
package wrapper

typealias HeaderFooterAdapter = HeaderFooterWrapperAdapter
