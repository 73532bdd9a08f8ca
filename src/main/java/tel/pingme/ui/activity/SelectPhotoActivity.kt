/*
 * Lets the user choose images from the device gallery, grouped by folder, and returns the chosen
 * images to the caller. The presenter checks permission, loads the images and folders, and calls
 * back into showImages, showFolders and showFolderMap. The adapters are filled from there. The
 * photo grid's selection count drives the confirm label, which stays disabled until something is
 * picked. Tapping the title opens and closes the folder panel. Picking a folder loads that
 * folder's images. Only a confirmed exit puts the selected images in the result, under "photos",
 * with result code 263; any other back press returns no data.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.binding.RecyclerPairBinding
import app.binding.TitleBarBinding
import app.ui.view.GalleryView
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.ImageFolderVO
import tel.pingme.been.ImageMediaVO
import tel.pingme.mvpframework.presenter.ImagePickerPresenter
import tel.pingme.ui.adapter.FolderAdapter
import tel.pingme.ui.adapter.ImagePickerAdapter
import tel.pingme.ui.viewHolder.ImageFolderViewHolder
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.GridSpaceItemDecoration
import tel.pingme.widget.WrapContentGridLayoutManager
import tel.pingme.widget.WrapContentLinearLayoutManager

class SelectPhotoActivity : BaseMvpActivity<ImagePickerPresenter, RecyclerPairBinding>(), GalleryView {
    /**
     * Set only by a tap on the confirm label, so a plain back press returns without the photo
     * list.
     */
    private var isConfirmed = false
    private var confirmName: String = ""
    /**
     * Read from the bundle and passed to the photo adapter in initViews.
     */
    private var isFree = false
    override fun onRefresh() {
        super.onRefresh()
        presenter?.requestStoragePermissionAndLoad()
    }

    override fun onBundleReady(bundle: Bundle) {
        isFree = bundle.getBoolean(TAG_FREE)
        confirmName = bundle.getString(TAG_CONFIRM_NAME, ResourceUtils.ResourceAccessor.getString(R.string.pc))
    }

    override fun needsBundle(): Boolean {
        return true
    }
    override fun showImages(images: List<ImageMediaVO>) {
        n_2.t(images.size)
        photoAdapter.setImages(images)
    }

    override fun showFolders(folders: List<ImageFolderVO>) {
        n_2.t("showAlbum $folders")
        // The panel opens only when there is at least one folder; its arrow is switched to the
        // expanded icon at the same time.
        if (folders.size > 0) {
            folderAdapter?.setData(folders)
            binding.panel.setVisibility(View.VISIBLE)
            toolbar.titleText.setCompoundDrawables(null, null, expandedIcon, null)
        }
    }

    override fun showFolderMap(folderMap: LinkedHashMap<String, ImageFolderVO>) {
        n_2.t(folderMap.size)
        // Once the folder map is ready, the "all_photo" key is selected first, before the user
        // picks any folder.
        presenter?.loadPicturesByKey("all_photo")
    }

    override fun createPresenter(): ImagePickerPresenter {
        val presenter = ImagePickerPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): RecyclerPairBinding {
        return RecyclerPairBinding.inflate(inflater)
    }

    override fun onBackPressed() {
        if (isConfirmed) {
            val resultIntent = Intent()
            val args = Bundle()
            args.putParcelableArrayList("photos", photoAdapter.getSelectedImages())
            resultIntent.putExtras(args)
            setResult(263, resultIntent)
        }
        super.onBackPressed()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // Confirms by going through onBackPressed, so the result is always set on the same path
        // that finishes the activity.
        binding.label.setOnClickListener { view: View? ->
            isConfirmed = true
            onBackPressed()
        }

        // Disabled and shown in the idle color until the adapter reports a selection.
        binding.label.setEnabled(false);
        binding.label.setSolid(ResourceUtils.ResourceAccessor.getColor(R.color.F))
    }

    override fun initViews() {
        super.initViews()

        binding.label.setText(confirmName)
        photoAdapter.setConfirmName(confirmName)

        expandedIcon = ResourceUtils.ResourceAccessor.getDrawable(R.mipmap.p5)
        collapsedIcon = ResourceUtils.ResourceAccessor.getDrawable(R.mipmap.A0)

        toolbar = binding.bar
        toolbar.titleText.setVisibility(View.VISIBLE);
        val padding = ResourceUtils.ResourceAccessor.getDimension(R.dimen.o)
        // Right padding is doubled to leave room for the arrow drawable drawn at the end of the
        // title.
        toolbar.titleText.setPadding(padding, padding, padding * 2, padding)
        toolbar.titleText.setBackground(ResourceUtils.ResourceAccessor.getDrawable(R.drawable.J));
        toolbar.titleText.setText(ResourceUtils.ResourceAccessor.getString(R.string.wa))
        toolbar.titleText.setGravity(Gravity.CENTER)
        toolbar.titleText.setDrawablePaddingLeft(ResourceUtils.ResourceAccessor.getDimension(R.dimen.I).toFloat())
        toolbar.titleText.setDrawableTint(ResourceUtils.ResourceAccessor.getColor(R.color.r))
        toolbar.titleText.setDrawable(expandedIcon)
        expandedIcon.setBounds(padding, 0, padding + ResourceUtils.ResourceAccessor.getDimension(R.dimen.I), ResourceUtils.ResourceAccessor.getDimension(R.dimen.I))
        collapsedIcon.setBounds(padding, 0, padding + ResourceUtils.ResourceAccessor.getDimension(R.dimen.I), ResourceUtils.ResourceAccessor.getDimension(R.dimen.I))
        // The title starts with the collapsed arrow, because the panel is hidden until folders
        // arrive.
        toolbar.titleText.setCompoundDrawables(null, null, collapsedIcon, null)
        // Toggle the folder panel from the title
        toolbar.titleText.setOnClickListener(View.OnClickListener { view: View? ->
            if (binding.panel.getVisibility() == View.VISIBLE) {
                binding.panel.setVisibility(View.GONE)
                toolbar.titleText.setCompoundDrawables(null, null, collapsedIcon, null)
            } else {
                // Opening does not show the panel here; the presenter reloads the folders, and
                // showFolders then makes the panel visible and swaps the icon.
                presenter?.loadImageFolders()
            }
        })
        getStatusBar()?.text = ResourceUtils.ResourceAccessor.getString(R.string.oc)
        photoAdapter.free = isFree
        binding.secondaryList.setHasFixedSize(true)
        // Four columns, matching the span count given to GridSpaceItemDecoration below.
        binding.secondaryList.setLayoutManager(gridLayoutManager)
        binding.secondaryList.addItemDecoration(
            GridSpaceItemDecoration(
                ResourceUtils.ResourceAccessor.getDimension(R.dimen.U),
                4
            )
        )
        binding.secondaryList.setAdapter(photoAdapter)
        folderAdapter = FolderAdapter(this, object : ImageFolderViewHolder.OnFolderClickListener {
            override fun onFolderSelected(folder: ImageFolderVO) {
                n_2.w(folder)
                toolbar.titleText.setText(folder.name)
                binding.panel.setVisibility(View.GONE)
                // Loads images by folder path, while the title shows the folder's display name.
                presenter?.loadPicturesByKey(folder.folderPath)
                toolbar.titleText.setCompoundDrawables(null, null, collapsedIcon, null)
            }
        })
        binding.primaryList.setHasFixedSize(true)
        binding.primaryList.setLayoutManager(folderLayoutManager)
        binding.primaryList.setAdapter(folderAdapter)
    }

    /**
     * Built when the activity object is constructed, before onCreate; initViews later passes it
     * the confirm text and the isFree flag.
     */
    private val photoAdapter: ImagePickerAdapter = ImagePickerAdapter(this, object : ImagePickerAdapter.ImagePickerListener {
        override fun onAddClick() {
            // Routes the add action through the confirm label's click handler, which sets
            // isConfirmed and returns the current selection.
            binding.label.performClick()
        }

        override fun onSelectionCountChanged(count: Int) {
            // With a count of 3, the label reads confirmName followed by "(3)" and is enabled; at
            // 0 it goes back to the plain, disabled label.
            if (count == 0) {
                binding.label.setText(confirmName)
                binding.label.setEnabled(false);
                binding.label.setSolid(ResourceUtils.ResourceAccessor.getColor(R.color.F))
            } else {
                binding.label.setText("$confirmName($count)")
                binding.label.setEnabled(true);
                binding.label.setSolid(ResourceUtils.ResourceAccessor.getColor(R.color.r))
            }
        }
    })
    /**
     * Null until initViews creates it, so showFolders uses a safe call.
     */
    private var folderAdapter: FolderAdapter? = null
    private val gridLayoutManager: WrapContentGridLayoutManager = WrapContentGridLayoutManager(this, 4)
    private val folderLayoutManager: WrapContentLinearLayoutManager = WrapContentLinearLayoutManager(this)
    private lateinit var toolbar: TitleBarBinding
    /**
     * Both icons are fetched again in initViews before they are given bounds and shown.
     */
    private var expandedIcon: Drawable = ResourceUtils.ResourceAccessor.getDrawable(R.mipmap.p5)
    private var collapsedIcon: Drawable = ResourceUtils.ResourceAccessor.getDrawable(R.mipmap.A0)

    companion object {
        private const val TAG_FREE = "-FREE_TAG-"
        private const val TAG_CONFIRM_NAME = "-CONFIRM_NAME-"

        fun start(activity: BaseActivity, isFree: Boolean) {
            // Uses the default confirm text from the string resource that onBundleReady also falls
            // back to.
            startWithConfirm(activity, isFree, ResourceUtils.ResourceAccessor.getString(R.string.pc))
        }

        fun startWithConfirm(activity: BaseActivity, isFree: Boolean, confirm: String) {
            val intent = Intent(activity, SelectPhotoActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(TAG_FREE, isFree)
            bundle.putString(TAG_CONFIRM_NAME, confirm)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
