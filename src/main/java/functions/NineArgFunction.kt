/*
 * Nine-parameter function type over BaseFunction; it declares no members.
 */
package functions

import core.BaseFunction

interface NineArgFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, out R> :
    BaseFunction<R> {
}
