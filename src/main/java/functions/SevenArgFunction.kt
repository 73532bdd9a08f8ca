/*
 * Seven-parameter function type over BaseFunction; it declares no members.
 */
package functions

import core.BaseFunction

interface SevenArgFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, out R> : BaseFunction<R> {
}
