/*
 * Lets the user pick photos of an identity card and of themselves holding it, shows them next to
 * any images already on the KYC record, and submits both for review. loadKycInfo fetches the
 * record, then refreshStatusView draws the status banner and calls refreshImageViews, which
 * redraws every slot. The add buttons set currentPhotoInx and open the photo picker, and the
 * picked photo comes back through onActivityResult into the first free slot of that group. The
 * close buttons clear a slot and move the second image into the first. Submit sends the four local
 * photos together with the record's remaining URLs. All of these share the four nullable photo
 * fields and kycInfo, whose URL fields are edited in place.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import databinding.ActivityProofIdentityBinding
import dalvivex.ProgressListener
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.KYCInfoVO
import tel.pingme.been.StatusVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.MyTextView
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

/**
 * Each group (ID card, ID hold) has two slots. A slot shows the record's URL if it has one,
 * otherwise the locally picked photo at the same position.
 */
class ProofIdentityActivity : BaseViewBindingActivity<ActivityProofIdentityBinding>() {

    companion object Launcher {

        /**
         * The picker is opened with request code 254, so the calling activity gets this screen's
         * result in its own onActivityResult.
         */
        fun start(activity: BaseActivity) {
            val intent = Intent(activity, ProofIdentityActivity::class.java)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Holds photos that were picked but not yet uploaded, one per slot. When the record's URL for
     * the same slot is non-empty, the URL is drawn and this photo is not.
     */
    private var idCardFrontPhoto: ImageMediaVO? = null
    private var idCardBackPhoto: ImageMediaVO? = null
    private var idHoldPhoto1: ImageMediaVO? = null
    private var idHoldPhoto2: ImageMediaVO? = null
    /**
     * Starts as an empty record so the views can be drawn before the first load finishes. A load
     * replaces it, and the close buttons change its URL fields in place.
     */
    private var kycInfo: KYCInfoVO = KYCInfoVO()
    /**
     * Stays -1 until an add button is tapped, and onActivityResult ignores picked photos while it
     * is -1. It is never reset, so later results go to the group that was last chosen.
     */
    private var currentPhotoInx: Int = -1 // 0,身份证;  1，手持身份证

    override fun createBinding(layoutInflater: LayoutInflater): ActivityProofIdentityBinding {
        return ActivityProofIdentityBinding.inflate(layoutInflater)
    }

    /**
     * Reloads the record each time the base class refreshes. This replaces kycInfo, but locally
     * picked photos are kept.
     */
    override fun onRefresh() {
        super.onRefresh()
        loadKycInfo()
    }

    /**
     * The loading dialog is dismissed on both success and error. On error the previous kycInfo and
     * views stay as they were.
     */
    private fun loadKycInfo() {
        LoadingDialog.show2(this)
        subscribeSimple(
            "getKYCInfo",
            PingMeApplication.mApp.domain.fetchKycInfo(),
            { it: Any? ->
                kycInfo = it as KYCInfoVO
                refreshStatusView()
                LoadingDialog.dismissDialog(this)
            },
            {
                LoadingDialog.dismissDialog(this)
                Logger.error(it)
            }
        )
    }

    /**
     * Only result code 263 is handled and only the first returned photo is used. For the ID group,
     * the photo goes to the front slot when that slot has neither a URL nor a photo, otherwise to
     * an empty back slot. If both slots are taken, it is dropped. Example: the record has
     * idCardUrl1 and no back photo, so the pick becomes idCardBackPhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 263) {
            if (data == null) return
            // API 33 and up use the typed getParcelableArrayList overload, and older versions use
            // the generic one. Both assert that the extras and the list exist.
            val photos = if (Build.VERSION.SDK_INT >= 33) {
                data.extras!!.getParcelableArrayList(
                    "photos",
                    ImageMediaVO::class.java
                )!!
            } else {
                data.extras!!.getParcelableArrayList<ImageMediaVO>("photos")!!
            }
            Logger.debug("RESULT_SELECT_PHOTO_CODE: " + photos.firstOrNull()?.path)
            if (photos.isNotEmpty()) {
                if (currentPhotoInx == 0) {
                    if (StringUtils.isEmpty(kycInfo.idCardUrl1) && idCardFrontPhoto == null) {
                        idCardFrontPhoto = photos[0]
                    } else if (idCardBackPhoto == null) {
                        idCardBackPhoto = photos[0]
                    }
                } else if (currentPhotoInx == 1) {
                    if (StringUtils.isEmpty(kycInfo.idHoldUrl1) && idHoldPhoto1 == null) {
                        idHoldPhoto1 = photos[0]
                    }else if (idHoldPhoto2 == null) {
                        idHoldPhoto2 = photos[0]
                    }
                }

                refreshImageViews()
            }
        }
    }

    /**
     * Recomputes all four slots, both add buttons and the submit button from kycInfo and the local
     * photos, so it must run after any change to either of them. Delete icons are offered only
     * when the status is 0, 100 or -1.
     */
    private fun refreshImageViews() {
        Logger.debug("initImageView")
        Logger.json(StringUtils.toJson(kycInfo))
        Logger.json(StringUtils.toJson(idCardFrontPhoto ?: ImageMediaVO()))
        Logger.json(StringUtils.toJson(idCardBackPhoto ?: ImageMediaVO()))
        Logger.json(StringUtils.toJson(idHoldPhoto1 ?: ImageMediaVO()))
        Logger.json(StringUtils.toJson(idHoldPhoto2 ?: ImageMediaVO()))
        var showDelIcon = false
        if (kycInfo.status == 0 || kycInfo.status == 100 || kycInfo.status == -1) {
            showDelIcon = true
        }
        // Uploaded URLs take precedence over locally selected photos
        val idCardUrl1 = if (!StringUtils.isEmpty(kycInfo.idCardUrl1)) {
            kycInfo.idCardUrl1
        } else {
            idCardFrontPhoto?.path ?: ""
        }
        if (!StringUtils.isEmpty(idCardUrl1)) {
            mBinding.layout11.visibility = View.VISIBLE
            val imageView = mBinding.image11
            val idr = mBinding.close11
            // The close icon's visibility is set only once the image has loaded, in loadImage.
            loadImage(idCardUrl1, imageView, idr, showDelIcon)
        } else {
            mBinding.layout11.visibility = View.GONE
        }

        val idCardUrl2 = if (!StringUtils.isEmpty(kycInfo.idCardUrl2)) {
            kycInfo.idCardUrl2
        } else {
            idCardBackPhoto?.path ?: ""
        }
        if (!StringUtils.isEmpty(idCardUrl2)) {
            mBinding.layout12.visibility = View.VISIBLE
            val imageView = mBinding.image12
            val idr = mBinding.close12
            loadImage(idCardUrl2, imageView, idr, showDelIcon)

            // A filled second slot means the group holds two images, so its add button is greyed
            // out and disabled. An empty second slot restores the enabled primary-coloured style.
            mBinding.addIdCard.isEnabled = false
            mBinding.addIdCard.setTextColor(Color.parseColor("#B6B6B6"))
            mBinding.addIdCard.setSolid(Color.parseColor("#EDEEEF"))
            mBinding.addIdCard.setStrokeWidth(0f)
        } else {
            mBinding.layout12.visibility = View.GONE

            mBinding.addIdCard.isEnabled = true
            mBinding.addIdCard.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
            mBinding.addIdCard.setSolid(ResourceUtils.getColor(R.color.white))
            mBinding.addIdCard.setStrokeWidth(ResourceUtils.dp2px(1f))
        }

        val idHoldUrl1 = if (!StringUtils.isEmpty(kycInfo.idHoldUrl1)) {
            kycInfo.idHoldUrl1
        } else {
            idHoldPhoto1?.path ?: ""
        }
        if (!StringUtils.isEmpty(idHoldUrl1)) {
            mBinding.layout21.visibility = View.VISIBLE
            val imageView = mBinding.image21
            val idr = mBinding.close21
            loadImage(idHoldUrl1, imageView, idr, showDelIcon)
        } else {
            mBinding.layout21.visibility = View.GONE
        }

        val idHoldUrl2 = if (!StringUtils.isEmpty(kycInfo.idHoldUrl2)) {
            kycInfo.idHoldUrl2
        } else {
            idHoldPhoto2?.path ?: ""
        }
        if (!StringUtils.isEmpty(idHoldUrl2)) {
            mBinding.layout22.visibility = View.VISIBLE
            val imageView = mBinding.image22
            val idr = mBinding.close22
            loadImage(idHoldUrl2, imageView, idr, showDelIcon)

            mBinding.addIdHold.isEnabled = false
            mBinding.addIdHold.setTextColor(Color.parseColor("#B6B6B6"))
            mBinding.addIdHold.setSolid(Color.parseColor("#EDEEEF"))
            mBinding.addIdHold.setStrokeWidth(0f)
        } else {
            mBinding.layout22.visibility = View.GONE

            mBinding.addIdHold.isEnabled = true
            mBinding.addIdHold.setTextColor(ResourceUtils.getColor(R.color.colorPrimary))
            mBinding.addIdHold.setSolid(ResourceUtils.getColor(R.color.white))
            mBinding.addIdHold.setStrokeWidth(ResourceUtils.dp2px(1f))
        }

        // Statuses 1 and 2 always disable submit. Otherwise each group needs at least one image,
        // picked or uploaded. Example: status 100 with a front photo but nothing in the hold group
        // falls into the second branch and stays disabled.
        if (kycInfo.status == 1 || kycInfo.status == 2) {
            mBinding.submit.isEnabled = false
            mBinding.submit.setSolid(Color.parseColor("#DDDDDD"))
        } else {
            if (idCardFrontPhoto == null && idCardBackPhoto == null && StringUtils.isEmpty(kycInfo.idCardUrl1) && StringUtils.isEmpty(kycInfo.idCardUrl2)) {
                mBinding.submit.isEnabled = false
                mBinding.submit.setSolid(Color.parseColor("#DDDDDD"))
            } else if (idHoldPhoto1 == null && idHoldPhoto2 == null && StringUtils.isEmpty(kycInfo.idHoldUrl1) && StringUtils.isEmpty(kycInfo.idHoldUrl2)) {
                mBinding.submit.isEnabled = false
                mBinding.submit.setSolid(Color.parseColor("#DDDDDD"))
            } else {
                mBinding.submit.isEnabled = true
                mBinding.submit.setSolid(ResourceUtils.getColor(R.color.colorPrimary))
            }
        }
    }


    /**
     * Besides the back action, this wires every other click listener on the screen, so none of
     * them work until the base class calls it.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        getStatusBar()?.setOnClickListener {
            // The discard prompt appears only when a local photo is held. Clearing uploaded URLs
            // alone does not trigger it.
            if (idCardFrontPhoto != null || idCardBackPhoto != null || idHoldPhoto1 != null || idHoldPhoto2 != null) {
                AlertDialogBuilder(this)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setTitle(R.string.discard_changes_title)
                    .setMessage(R.string.discard_changes_message)
                    .setPositiveButton(R.string.discard) { dialog, which ->
                        dialog?.dismiss()
                        confirmExit()
                    }
                    .setNegativeButton(R.string.cancel)
                    .create()
                    .show()
            } else {
                confirmExit()
            }
        }

        // The group index must be set before the picker opens, because onActivityResult reads it
        // to choose the slot.
        mBinding.addIdCard.setOnClickListener {
            currentPhotoInx = 0
            SelectPhotoActivity.startWithConfirm(this, false, ResourceUtils.getString(R.string.select_photo_title))
        }
        mBinding.addIdHold.setOnClickListener {
            currentPhotoInx = 1
            SelectPhotoActivity.startWithConfirm(this, false, ResourceUtils.getString(R.string.select_photo_title))
        }

        // Removing the first image shifts the second one forward so the first slot stays filled
        // when possible. Example: with URLs A and B, tapping here leaves idCardUrl1 = B and
        // idCardUrl2 = "". A second-slot URL is moved in preference to a picked back photo.
        mBinding.close11.setOnClickListener {
            idCardFrontPhoto = null
            kycInfo.idCardUrl1 = ""
            if (!StringUtils.isEmpty(kycInfo.idCardUrl2)) {
                kycInfo.idCardUrl1 = kycInfo.idCardUrl2
                kycInfo.idCardUrl2 = ""
            } else if (idCardBackPhoto != null) {
                idCardFrontPhoto = idCardBackPhoto
                idCardBackPhoto = null
            }
            refreshImageViews()
        }
        // Clearing the second slot needs no shift, since nothing follows it.
        mBinding.close12.setOnClickListener {
            idCardBackPhoto = null
            kycInfo.idCardUrl2 = ""
            refreshImageViews()
        }
        // Same shift rule as the ID card front slot, applied to the hold group.
        mBinding.close21.setOnClickListener {
            idHoldPhoto1 = null
            kycInfo.idHoldUrl1 = ""
            if (!StringUtils.isEmpty(kycInfo.idHoldUrl2)) {
                kycInfo.idHoldUrl1 = kycInfo.idHoldUrl2
                kycInfo.idHoldUrl2 = ""
            } else if (idHoldPhoto2 != null) {
                idHoldPhoto1 = idHoldPhoto2
                idHoldPhoto2 = null
            }
            refreshImageViews()
        }
        mBinding.close22.setOnClickListener {
            idHoldPhoto2 = null
            kycInfo.idHoldUrl2 = ""
            refreshImageViews()
        }

        // Sends the local photos (null where absent) together with the current URL strings, so
        // URLs emptied by the close buttons reach the server as empty values. The local photo
        // fields are not cleared after a successful submit.
        mBinding.submit.setOnClickListener {
            LoadingDialog.show2(this)
            subscribeSimple(
                "updateKYCInfo",
                PingMeApplication.mApp.domain.updateKYCInfo(
                    idCardFrontPhoto,
                    idCardBackPhoto,
                    idHoldPhoto1,
                    idHoldPhoto2,
                    kycInfo.idCardUrl1,
                    kycInfo.idCardUrl2,
                    kycInfo.idHoldUrl1,
                    kycInfo.idHoldUrl2
                ),

                { it: Any? ->
                    LoadingDialog.dismissDialog(this)
                    // The returned status replaces only the status field. refreshStatusView then
                    // hides the add buttons for statuses 1 and 2 and redraws the images.
                    kycInfo.status = (it as StatusVO).status
                    refreshStatusView()
                    AlertDialogBuilder(this@ProofIdentityActivity)
                        .setIcon(AppRouter.getErrorIconResId())
                        .setTitle(R.string.kyc_submitted_title)
                        .setMessage(R.string.kyc_submitted_message)
                        .setConfirmButton(R.string.ok, { dialog, which ->
                            dialog.dismiss()
                            // The OK button opens the proof list and then leaves this screen. The
                            // dialog cannot be dismissed any other way.
                            ProofIdentityListActivity.start(this@ProofIdentityActivity)
                            onBackPressed()
                        }, false)
                        .setCancelable(false)
                        .create()
                        .show()
                },
                {
                    LoadingDialog.dismissDialog(this)
                    Logger.error(it)
                }
            )
        }
    }

    /**
     * Accepts either a remote URL or a local file path and passes it to the app's image loader.
     * Only onLoaded changes the views, so until it fires the ImageView keeps its previous drawable
     * and the close icon keeps its previous visibility. Progress is ignored.
     */
    private fun loadImage(
        imageUrl: String,
        imageView: ImageView,
        showCloseView: MyTextView,
        showClose: Boolean
    ) {
        Logger.info("loadImage -> $imageView: $imageUrl - showClose:$showClose")
        PingMeApplication.mApp.imageLoader.load(
            imageUrl,
            object : ProgressListener {
                override fun onResourceReady(drawable: Drawable?, width: Int, height: Int) {
                    imageView.setImageDrawable(drawable)
                    // INVISIBLE rather than GONE keeps the icon's space in the layout when
                    // deletion is not allowed.
                    showCloseView.visibility = if (showClose) View.VISIBLE else View.INVISIBLE
                }

                override fun onProgress(progress: Int) {

                }
            }
        )
    }

    /**
     * Chooses the banner colours, icon, text and add-button visibility from the status. Statuses 1
     * and 2 hide the add buttons, while 100 and any other value show them. Any other value also
     * hides the banner and yields an empty string, so no spans are built. It always ends by
     * redrawing the images and the submit state.
     */
    private fun refreshStatusView() {
        Logger.debug("reView")
        mBinding.statusTip.visibility = View.VISIBLE
        // Read later by the ClickableSpan's updateDrawState, so it must hold the banner's text
        // colour. Every branch that returns a non-empty string assigns it first.
        var linkColor = -1
        val clickableString = when (kycInfo.status) {
            1 -> {
                mBinding.statusTip.setSolid(Color.parseColor("#FFF7DD"))
                mBinding.statusTip.setDrawable(R.mipmap.ic_kyc_pending)
                mBinding.statusTip.setDrawableTint(-99)
                linkColor = Color.parseColor("#C68F02")
                mBinding.statusTip.setTextColor(linkColor)
                mBinding.addIdCard.visibility = View.GONE
                mBinding.addIdHold.visibility = View.GONE
                ResourceUtils.getString(R.string.kyc_status_reviewing)
            }
            2 -> {
                mBinding.statusTip.setSolid(Color.parseColor("#E0F4E3"))
                mBinding.statusTip.setDrawable(R.mipmap.ic_kyc_status)
                linkColor = Color.parseColor("#2F843D")
                mBinding.statusTip.setDrawableTint(linkColor)
                mBinding.statusTip.setTextColor(linkColor)
                mBinding.addIdCard.visibility = View.GONE
                mBinding.addIdHold.visibility = View.GONE
                ResourceUtils.getString(R.string.kyc_status_approved)
            }
            100-> {
                mBinding.statusTip.setSolid(Color.parseColor("#FD5768"))
                mBinding.statusTip.setDrawable(R.mipmap.ic_kyc_status)
                linkColor = ResourceUtils.getColor(R.color.white)
                mBinding.statusTip.setDrawableTint(linkColor)
                mBinding.statusTip.setTextColor(linkColor)
                mBinding.addIdCard.visibility = View.VISIBLE
                mBinding.addIdHold.visibility = View.VISIBLE
                ResourceUtils.getString(R.string.kyc_status_rejected)
            }
            else -> {
                mBinding.statusTip.visibility = View.GONE
                mBinding.addIdCard.visibility = View.VISIBLE
                mBinding.addIdHold.visibility = View.VISIBLE
                ""
            }
        }

        if (!StringUtils.isEmpty(clickableString)) {
            val spannableString = SpannableString(clickableString)
            val clickPart = ResourceUtils.getString(R.string.kyc_status_link)
            // Each status string is expected to contain the link text, and its position gives the
            // span range. Example: link text of length 7 found at index 20 gives the range 20 to
            // 27.
            val startIndex = clickableString.indexOf(clickPart)
            val endIndex = startIndex + clickPart.length

            // 设置加粗样式
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // 设置可点击样式
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the link opens the support channel for this activity.
                    ToastUtils2.openSupport(this@ProofIdentityActivity)
                }

                // ClickableSpan's default drawing applies the theme link colour and an underline.
                // The colour is then overwritten so the link matches the banner text.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = linkColor
                }
            }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            mBinding.statusTip.text = spannableString
            // A ClickableSpan only receives taps when the TextView has a link-aware movement
            // method set.
            mBinding.statusTip.movementMethod = CustomLinkMovementMethod.getInstance()
        }

        refreshImageViews()
    }

    /**
     * Statuses 1 and 2 leave straight away. Any other status first shows a confirmation whose
     * message is formatted with the support contact, and only the positive button leaves.
     */
    private fun confirmExit() {
        if (kycInfo.status != 1 && kycInfo.status != 2) {
            AlertDialogBuilder(this@ProofIdentityActivity)
                .setTitle(R.string.kyc_exit_title)
                .setIcon(AppRouter.getConfirmIconResId())
                .setMessageText(
                    String.format(
                        ResourceUtils.getString(R.string.kyc_exit_message),
                        ToastUtils2.supportContact()
                    )
                )
                .setPositiveButton(R.string.kyc_exit_confirm) { dialog, _ ->
                    dialog.dismiss()
                    onBackPressed()
                }
                .setNegativeButton(R.string.kyc_exit_cancel)
                .create()
                .show()
        } else {
            onBackPressed()
        }
    }

}
