/*
 * An empty open class with no members that others may extend.
 */
package tel.pingme.mvpframework.model

open class AppModelBase
