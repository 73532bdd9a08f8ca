/*
 * Function type whose invoke operator maps one P1 argument to R.
 */
package functions

import core.BaseFunction

interface OneArgFunction<in P1, out R> : BaseFunction<R> {
    operator fun invoke(p1: P1): R
}
