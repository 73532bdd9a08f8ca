/*
 * Wraps an IllegalAccessException as the cause of a general Exception.
 */
package errors

class AccessWrapperException(cause: IllegalAccessException) : Exception(cause)
