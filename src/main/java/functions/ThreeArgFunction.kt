/*
 * Function type whose invoke operator maps three arguments to R.
 */
package functions

import core.BaseFunction

interface ThreeArgFunction<in P1, in P2, in P3, out R> : BaseFunction<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
