/*
 * Function type whose invoke operator takes no arguments and returns R.
 */
package functions

import core.BaseFunction

interface NoArgFunction<out R> : BaseFunction<R> {
    operator fun invoke(): R
}
