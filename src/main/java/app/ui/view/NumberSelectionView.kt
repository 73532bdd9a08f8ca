/*
 * Callback contract for number selection, receiving an area code tree and a new number result.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO

interface NumberSelectionView : LoadingView {
    fun getAreaCodeSuccess(result: AreaCodeTreeVO)
    fun onNewNumberSuccess(result: NewNumberVO)
}
