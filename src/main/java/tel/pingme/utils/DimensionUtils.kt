/*
 * The ColorResolver property returns the ResourceAccessor object itself.
 */
package tel.pingme.utils

object DimensionUtils {
    val ColorResolver: ResourceAccessor get() = ResourceAccessor
}
