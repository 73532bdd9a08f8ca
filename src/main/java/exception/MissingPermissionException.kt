/*
 * Unchecked exception exposing the permission name, which also serves as its message.
 */
package exception

class MissingPermissionException(val permission: String) : RuntimeException(permission)
