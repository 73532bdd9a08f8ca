/*
 * View that receives the area-code tree and new-number results.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO

interface NewNumberView : LoadingView {
    fun onAreaCodesResult(result: AreaCodeTreeVO)
    fun onNewNumberResult(result: NewNumberVO)
}
