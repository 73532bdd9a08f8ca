package tel.pingme.been

/**
 * 记录对话框内的内容
 */
data class DialogVO(var date:String = "",// 时间
                    var direction:String = "",// 发邮件的方向｜用来判断消息左右
                    var smsId:String = "",
                    var text:String = "",// 发送的邮件内容
                    var media:String = "",// 媒体消息的显示
                    var type:String = ""
)
