/*
 * Other name for FieldNameExclusion; both names refer to the same type.
 */
package tel.pingme.utils

typealias CloudContactExclusionStrategy = FieldNameExclusion
