/*
 * Four-parameter function type over BaseFunction; it declares no members.
 */
package functions

import core.BaseFunction

interface FourArgFunction<in P1, in P2, in P3, in P4, out R> : BaseFunction<R> {
}
