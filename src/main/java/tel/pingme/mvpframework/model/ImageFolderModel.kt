/*
 * Scans device images, groups them by folder and keeps the result in folderMap for later lookups.
 * loadImageFolders runs the scan on subscription and emits the map. getImagesInFolder and
 * imageFolders read the stored map, so they return empty results until a scan has run. The map
 * keeps insertion order, so the all-photos entry comes first.
 */
package tel.pingme.mvpframework.model

import com.blankj.utilcode.util.n_2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.R
import tel.pingme.been.ImageFolderVO
import tel.pingme.been.ImageMediaVO
import tel.pingme.utils.ResourceUtils

class ImageFolderModel {

    private var folderMap = LinkedHashMap<String, ImageFolderVO>()

    private fun scanImageFolders(
        model: ImageFolderModel,
        emitter: ObservableEmitter<LinkedHashMap<String, ImageFolderVO>>
    ) {
        val startTime = System.currentTimeMillis()
        val imageMedia = ResourceUtils.queryImageMedia()
        n_2.t(imageMedia.size)
        n_2.w(System.currentTimeMillis() - startTime)
        val folders = LinkedHashMap<String, ImageFolderVO>()
        val allPhotoGroup = ImageFolderVO()
        allPhotoGroup.name = ResourceUtils.getString(R.string.wa)
        // The all-photos group takes its cover from the first queried image and holds the whole
        // query result as its list.
        if (imageMedia.isNotEmpty()) allPhotoGroup.firstImagePath = imageMedia[0].path!!
        allPhotoGroup.folderPath = "all_photo"
        allPhotoGroup.list = imageMedia.toMutableList()
        folders["all_photo"] = allPhotoGroup

        // group the images by their parent folder
        for (mediaItem in imageMedia) {
            val filePath = mediaItem.path!!
            // A path such as "/sdcard/DCIM/Camera/a.jpg" gives the key "/sdcard/DCIM/Camera" and
            // the name "Camera", so images in the same directory share one entry.
            val folderPathList = filePath.substring(0, filePath.lastIndexOf("/"))
            val folderName =
                folderPathList.substring(folderPathList.lastIndexOf("/") + 1)
            if (folders.containsKey(folderPathList)) {
                folders[folderPathList]!!.list.add(mediaItem)
            } else {
                n_2.t(folderPathList)
                val imageFolder = ImageFolderVO()
                imageFolder.name = folderName
                // The first image seen in a new directory becomes its cover.
                imageFolder.firstImagePath = filePath
                imageFolder.folderPath = folderPathList
                imageFolder.list.add(mediaItem)
                folders[folderPathList] = imageFolder
            }
        }
        // The stored map is replaced as a whole rather than updated in place.
        model.folderMap = folders
        n_2.w(System.currentTimeMillis() - startTime)
        emitter.onNext(folders)
    }

    fun loadImageFolders(): Observable<LinkedHashMap<String, ImageFolderVO>> {
        return Observable.create { emitter ->
            scanImageFolders(
                this,
                emitter
            )
        }
    }

    fun getImagesInFolder(key: String): List<ImageMediaVO> {
        return if (folderMap[key] == null) {
            ArrayList()
        } else folderMap[key]!!.list
    }

    val imageFolders: List<ImageFolderVO>
        get() {
            // Copies the folders into a new list in map order, starting with the all-photos group
            // once a scan has stored one.
            val iterator = folderMap.values.iterator()
            val list: MutableList<ImageFolderVO> = ArrayList()
            while (iterator.hasNext()) {
                val group = iterator.next()
                list.add(group)
            }
            return list
        }

}
