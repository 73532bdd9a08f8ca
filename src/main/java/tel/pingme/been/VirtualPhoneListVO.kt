/*
 * Holds two VirtualPhone lists alongside the user's own number, forward and voicemail settings, a
 * selection index and display flags, as one Serializable value extending BaseVO.
 */
package tel.pingme.been

import java.io.Serializable

import tel.pingme.base.BaseVO

data class VirtualPhoneListVO(
    var virtualPhones:MutableList<VirtualPhone> = arrayListOf(),
    var tempVirtualPhones:MutableList<VirtualPhone> = arrayListOf(),
    var myOwnPhone:String = "",
    var myOwnTelCode:String = "",
    var myOwnHint:String = "",
    var canForward:Boolean= false,
    var canVoicemail:Boolean=false,
    var forwardStatus:Int=0,
    var voicemailStatus:Int=0,
    var selectIndex:Int=-1,
    var isEmpty:Boolean=false,
    var showMoreVirtualPhones:Boolean=false,
    var numberDesc:String = ""
):BaseVO(),Serializable{
    companion object {
        /**
         * Fixed serialization version; changing it makes instances serialized earlier fail to
         * deserialize.
         */
        private const val serialVersionUID: Long = 1L
    }
}
