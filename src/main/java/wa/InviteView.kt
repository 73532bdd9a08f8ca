/*
 * View contract typed by ViewBinding B: inflateBinding makes the B that bindView takes, getters
 * expose the share, code and copy views, and invite code and info results are pushed in.
 */
package wa

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.coorchice.library.SuperTextView
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO

interface InviteView<B : ViewBinding> {
    fun inflateBinding(layoutInflater: LayoutInflater): B
    fun bindView(viewBinding: B)
    fun setBonusGif(bonusGif: String)
    fun getShareView(): View
    fun getInviteCodeView(): SuperTextView
    fun getCopyView(): SuperTextView
    fun showInviteCode(result: InviteCodeVO)
    fun showInviteInfo(result: InviteInfoVO)
}
