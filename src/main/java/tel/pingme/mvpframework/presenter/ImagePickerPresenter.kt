/*
 * Gets image-reading permission, then loads device pictures grouped by folder and feeds them to a
 * GalleryView. requestStoragePermissionAndLoad is the entry point: it picks the permission by SDK
 * level and, once that permission is held or granted, calls loadAllPictures, which runs the folder
 * load through the activity's subscribeSimple. loadPicturesByKey and loadImageFolders read from
 * the same ImageFolderLoader directly and push the results straight to the view.
 */
package tel.pingme.mvpframework.presenter

import android.Manifest
import android.os.Build
import backgroundstart.PermissionHelper
import com.blankj.utilcode.util.o_2
import app.base.BasePresenter
import permission.PermissionChecker
import app.repository.ImageFolderLoader
import tel.pingme.base.BaseActivity
import app.ui.view.GalleryView

class ImagePickerPresenter(activity: BaseActivity) : BasePresenter<GalleryView>(activity) {

    private val imageRepository = ImageFolderLoader()

    /**
     * 加载全部图片，按文件夹分组
     */
    private fun loadAllPictures() {
        // Loading is shown here rather than by callers, because both the already-granted and the
        // newly-granted paths end in this method.
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "key_get_all_pictures",
            imageRepository.loadFolders(),
            {
                getView()?.showFolderMap(it)
                getView()?.hideLoading()
            },
            {
                // Unlike the success path, the view gets no error callback; only the loading
                // indicator is cleared.
                o_2.k(it)
                getView()?.hideLoading()
            }
        )
    }

    /**
     * 申请存储权限后加载图片
     * Android 13+: 使用 READ_MEDIA_IMAGES；其他版本使用 WRITE_EXTERNAL_STORAGE
     */
    fun requestStoragePermissionAndLoad() {
        if (!isViewAttached) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isGranted = PermissionChecker.isGranted(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
            if (isGranted) {
                loadAllPictures()
            } else {
                // The first callback backs out of the screen through onBackPressed and the second
                // loads the pictures; the same pair is passed to the older-API request below.
                PermissionHelper.requestMediaImagesPermission(
                    getActivity(),
                    { getActivity().onBackPressed() },
                    { loadAllPictures() }
                )
            }
        } else {
            val isGranted = PermissionChecker.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (isGranted) {
                loadAllPictures()
            } else {
                PermissionHelper.requestStoragePermission(
                    getActivity(),
                    { getActivity().onBackPressed() },
                    { loadAllPictures() }
                )
            }
        }
    }

    /**
     * 根据路径名key，加载对应图片文件夹下的全部图片
     *
     * @param key 图片文件夹路径
     */
    fun loadPicturesByKey(key: String) {
        // There is no attachment check, so with no view the folder lookup still runs and its
        // result is dropped.
        getView()?.showImages(imageRepository.getImagesInFolder(key))
    }

    /**
     * 构建图片文件夹集合
     */
    fun loadImageFolders() {
        // The folders are read straight from the loader, not through subscribeSimple, and no
        // loading indicator is shown.
        val infos = imageRepository.getAllFolders()
        getView()?.showFolders(infos)
    }
}
