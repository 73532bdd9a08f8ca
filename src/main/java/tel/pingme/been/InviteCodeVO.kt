/*
 * Holds invite-code settings. Properties left out at construction default to an empty string, a
 * bonus of "0", an empty map, or canSetInviter true.
 */
package tel.pingme.been

data class InviteCodeVO(var inviteCode:String = "",
                        var canSetInviter:Boolean = true,
                        var inviteBonus:String = "0",
                        var tip:String = "",
                        var inviteRules:String = "",
                        var inviteRulesShort:String = "",
                        var setInviterTip:String = "",
                        var urlDict: Map<String, String> = HashMap())
