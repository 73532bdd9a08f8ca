/*
 * Message comes from ResourceUtils.getString2(messageId), evaluated at construction; UpgradeLink
 * is stored as given.
 */
package exception

import tel.pingme.utils.ResourceUtils

class UpgradeRequiredException(messageId: Int, val UpgradeLink: String) :
    RuntimeException(ResourceUtils.getString2(messageId))
