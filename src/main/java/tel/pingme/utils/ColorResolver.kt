/*
 * Other name for ResourceAccessor, so its members are reached through either name.
 */
package tel.pingme.utils

typealias ColorResolver = ResourceAccessor
