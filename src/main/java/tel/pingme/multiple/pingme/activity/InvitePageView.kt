/*
 * Fills the invite screen held in a ContentRowBinding. bindView must run first: it stores the
 * binding and the toolbar binding, which are both lateinit. It also styles the code and share
 * buttons and writes the bonus strings. showInviteCode and showInviteInfo later fill in server
 * data. bonusText is shared state that setBonusGif and showInviteCode overwrite, but only
 * refreshBonusText, called from bindView and showInviteCode, turns it into screen text. Earn tips from
 * showInviteInfo can then overwrite those same text views.
 */
package tel.pingme.multiple.pingme.activity

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import logging.Logger
import app.binding.ContentRowBinding
import app.binding.TitleBarBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO
import tel.pingme.mvpframework.presenter.InviteCodePresenter
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import wa.InviteView

class InvitePageView(
    private val activity: BaseActivity,
    presenter: InviteCodePresenter,
) :
    InviteView<ContentRowBinding> {
    private lateinit var toolbarBinding: TitleBarBinding
    /**
     * Default used by refreshBonusText if nothing has replaced it before bindView runs; later
     * changes reach the screen only when refreshBonusText runs again.
     */
    private var bonusText: String = "0.02"
    private var tipText: String = ""

    /**
     * Each of the three resource templates is formatted with bonusText as its only argument, e.g.
     * bonusText "$5" fills the placeholder in the summary, detail and hint strings.
     */
    private fun refreshBonusText() {
        binding.summaryText.text =
            String.format(ResourceUtils.getString(R.string.inviteBonusSummary),bonusText)
        binding.detailText.text =
            String.format(ResourceUtils.getString(R.string.inviteBonusDetail), bonusText)
        binding.hintText.text = String.format(
            ResourceUtils.getString(R.string.inviteBonusHint),
            bonusText
        )
    }


    /**
     * earnTip is a list of maps read by "title" and "text". Entries 0, 1 and 2 go to
     * caption/footnote, value/summary and hint/detail. Entries past the third are ignored, and
     * missing entries leave those views unchanged. Entries 1 and 2 replace the bonus text set by
     * refreshBonusText. Any exception is logged and swallowed, so tips already written stay on
     * screen.
     */
    private fun bindEarnTips(result: InviteInfoVO) {
        try {
            val size = result.earnTip.size
            if (size > 0) {
                binding.captionText.text = result.earnTip[0]["title"]
                binding.footnoteText.text = result.earnTip[0]["text"]
            }
            if (result.earnTip.size > 1) {
                binding.valueText.text = result.earnTip[1]["title"]
                binding.summaryText.text = result.earnTip[1]["text"]
            }
            if (result.earnTip.size > 2) {
                binding.hintText.text = result.earnTip[2]["title"]
                binding.detailText.text = result.earnTip[2]["text"]
            }
        } catch (e: Exception) {
            Logger.error("setBonusGifWithResult exception " + e.message)
        }
    }

    override fun setBonusGif(bonusGif: String) {
        this.bonusText = bonusGif
    }

    override fun getShareView(): View = binding.toggleButton
    override fun getInviteCodeView(): SuperTextView = binding.rowButton

    override fun showInviteCode(result: InviteCodeVO) {
        n_2.w(result)
        tipText = result.tip
        if (TextUtils.isEmpty(result.inviteRulesShort)) {
            binding.secondButton.visibility = View.GONE
        } else {
            binding.secondButton.visibility = View.VISIBLE
            binding.secondButton.text =
                result.inviteRulesShort
        }
        var inviteRules = result.inviteRules
        // Each urlDict key turns its placeholder into a link, e.g. key Terms mapped to URL u
        // changes ###Terms### into <a href="u">Terms</a>. Matching is case-sensitive, and the
        // value is looked up with a key taken from the map itself.
        for (key in result.urlDict.keys) {
            Logger.debug("result.urlDict.keys $key")
            inviteRules = inviteRules.replace(
                "###$key###",
                "<a href=\"" + result.urlDict[key]!! + "\">" + key + "</a>",
                false
            )
        }


        // The expanded rules HTML is kept only as the toolbar action button's tag, for whatever
        // reads that tag later.
        toolbarBinding.actionButton.tag = inviteRules
        binding.rowButton.text = result.inviteCode

        // This is a string comparison, so only exactly "0" keeps the previous bonusText. Any other
        // value gets a dollar prefix, e.g. "5" becomes "$5".
        if (result.inviteBonus != "0") {
            bonusText = "$"+result.inviteBonus
            refreshBonusText()
        }
    }

    override fun getCopyView(): SuperTextView = binding.thirdButton
    private lateinit var binding: ContentRowBinding
    override fun inflateBinding(layoutInflater: LayoutInflater): ContentRowBinding {
        return ContentRowBinding.inflate(layoutInflater)
    }

    override fun bindView(viewBinding: ContentRowBinding) {
        binding = viewBinding
        toolbarBinding = viewBinding.includedBar
        toolbarBinding.titleText.text = ResourceUtils.getString(R.string.inviteTitle)
        toolbarBinding.subtitleText.visibility = View.VISIBLE
        toolbarBinding.subtitleText.text = ResourceUtils.getString(R.string.inviteSubtitle)
        toolbarBinding.actionButton.text = ResourceUtils.getString(R.string.inviteRulesLabel)

        binding.rowButton.setShowState(false)
        binding.rowButton.setDrawableAsBackground(false)
        binding.rowButton.setSolid(
            ResourceUtils.getColor(
                R.color.inviteCodeSolid
            )
        )
        binding.toggleButton.addAdjuster(
            ColorAdjuster(
                R.color.shareAdjustColor
            )
        )
        binding.toggleButton.setShowState(false)
        binding.toggleButton.setSolid(
            ResourceUtils.getColor(
                R.color.shareSolid
            )
        )

        // Assignment replaces all existing paint flags rather than adding one, leaving underlining
        // as the only flag.
        binding.titleText.paint.flags = (Paint.UNDERLINE_TEXT_FLAG)
        // Both views start hidden; showInviteInfo later sets titleText's text and tag but does not
        // change its visibility.
        binding.sectionRow.visibility=View.GONE
        binding.titleText.visibility=View.GONE
        refreshBonusText()
    }

    override fun showInviteInfo(result: InviteInfoVO) {

        binding.actionButton.text = result.inviteHint
        binding.titleText.setText(result.affiliateHint)
        // The affiliate URL rides on the view's tag, next to the hint text.
        binding.titleText.tag = result.affiliateUrl
        bindEarnTips(result)
    }
}
