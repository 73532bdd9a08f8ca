package wa

import android.view.LayoutInflater
import android.view.View
import com.coorchice.library.SuperTextView
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import y0.a_2

interface InviteView<B : a_2> {
    fun inflateBinding(layoutInflater: LayoutInflater): B
    fun bindView(viewBinding: B)
    fun setBonusGif(bonusGif: String)
    fun getShareView(): View
    fun getInviteCodeView(): SuperTextView
    fun getCopyView(): SuperTextView
    fun showInviteCode(result: InviteCodeVO)
    fun showInviteInfo(result: InviteInfoVO)
}
