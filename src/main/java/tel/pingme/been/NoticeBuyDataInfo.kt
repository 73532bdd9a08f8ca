/*
 * Holds per-user counters and flags that decide when to show a data-purchase prompt.
 * shouldShowBuyDataNoticeAfterText steps text-count thresholds once each, and shouldShowDialog
 * gates any popup by date, dismissal counts and the app config flag.
 */
package tel.pingme.been

import tel.pingme.init.PingMeApplication
import util.StringUtils

class NoticeBuyDataInfo {
   //已提示过的短信数量阈值
   var hasShownTextCount = 0
   var textCount: Int = 0
   //通话数量
   var callCount = 0
   //最近一次弹窗的日期
   var hasShowDate: String = ""
   //展示流量包信息
   var hasShowIntroducing: Boolean = false
   //展示购买短信+流量包信息
   var hasShowToBuyData: Boolean = false
   //签到次数
   var checkinCount = 0
   //达到 3 次时不再弹窗
   var clickLater: Int = 0
   //达到 3 次时不再弹窗
   var clickGetIt: Int = 0

   /**
    * 短信数量达到 30 条和 150 条时各提示一次
    */
   fun shouldShowBuyDataNoticeAfterText(): Boolean {
      // hasShownTextCount moves from 0 to 30 to 150, and the method returns true only on a step.
      // For example, textCount 40 with state 0 moves the state to 30 and returns true, and the
      // next true then needs 150.
      when (hasShownTextCount) {
         0 -> {
            if (textCount >= 30) {
               hasShownTextCount = 30
            } else {
               return false
            }
         }
         30 -> {
            if (textCount >= 150) {
               hasShownTextCount = 150
            } else {
               return false
            }
         }
         else -> return false
      }
      return true
   }

   /** 目的：是否需要弹窗
    */
   fun shouldShowDialog(): Boolean {
      // Any one condition blocks the popup. For example, clickLater at 3 blocks it whatever the
      // date.
      if (hasShowDate == StringUtils.DateFormatter.currentDate()
         || clickLater >= 3
         || clickGetIt >= 3
         || !PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableEsimPopup) {
         return false
      }
      return true

   }

}
