/*
 * The companion object holds the ints 0, 1 and 2, and accessor returns the companion itself.
 */
package constants

class Constants {

    companion object {

        val accessor: Companion get() = this

        val zero = 0

        val two = 2

        val one = 1

    }

}
