/*
 * Function type whose invoke operator maps two arguments to R.
 */
package functions

import core.BaseFunction

interface TwoArgFunction<in P1, in P2, out R> : BaseFunction<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
