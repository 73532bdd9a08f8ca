/*
 * Groups device images by parent directory into a map keyed by folder path, led by an all_photo
 * entry that holds every image. loadFolders builds the map inside an Observable and replaces the
 * stored map only when subscribed. getImagesInFolder and getAllFolders read that stored map, so
 * they return empty results until a load has run. Insertion order puts all_photo first, then the
 * other folders in the order their first image appears.
 */
package app.repository

import com.blankj.utilcode.util.o_2
import io.reactivex.Observable
import tel.pingme.R
import tel.pingme.been.ImageFolderVO
import tel.pingme.been.ImageMediaVO
import tel.pingme.utils.ResourceUtils

class ImageFolderLoader {

    /**
     * Starts empty and is replaced as a whole by each load.
     */
    private var folders = LinkedHashMap<String, ImageFolderVO>()

    fun loadFolders(): Observable<LinkedHashMap<String, ImageFolderVO>> {
        return Observable.create { emitter ->
            val start = System.currentTimeMillis()

            val allImage = ResourceUtils.queryImages()
            o_2.t(allImage.size)
            o_2.w(System.currentTimeMillis() - start)

            val tempFolders = LinkedHashMap<String, ImageFolderVO>()

            // 全部图片
            val f = ImageFolderVO()
            f.name = ResourceUtils.getString2(R.string.all_photo)
            // With no images the cover stays empty.
            if (allImage.isNotEmpty()) f.firstImagePath = allImage[0].path!!
            f.folderPath = "all_photo"
            // toMutableList gives the all-photo entry its own list, separate from the query
            // result.
            f.list = allImage.toMutableList()
            tempFolders["all_photo"] = f

            for (image in allImage) {
                // For a path such as /sdcard/DCIM/Camera/a.jpg, the folder path is
                // /sdcard/DCIM/Camera and the folder name is Camera.
                val imgName = image.path!!
                // 文件夹路径
                val folderPath = imgName.substring(0, imgName.lastIndexOf("/"))
                // 文件夹名
                val folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1)

                // An existing folder only gets the image appended, so the first image met for each
                // folder sets its cover.
                if (tempFolders.containsKey(folderPath)) {
                    tempFolders[folderPath]!!.list.add(image)
                } else {
                    o_2.t(folderPath)
                    val folder = ImageFolderVO()
                    folder.name = folderName
                    folder.firstImagePath = imgName
                    folder.folderPath = folderPath
                    folder.list.add(image)
                    tempFolders[folderPath] = folder
                }
            }

            // The stored map is replaced only after every image has been grouped.
            folders = tempFolders
            o_2.w(System.currentTimeMillis() - start)
            emitter.onNext(tempFolders)
        }
    }

    /**
     * 加载后才可用
     */
    fun getImagesInFolder(key: String): List<ImageMediaVO> {

        // Unknown keys, including any used before loading, yield a new empty list; a known key
        // returns that folder's list itself.
        return if (folders[key] == null) {
            arrayListOf()
        } else {
            folders[key]!!.list
        }
    }


    /**
     * 加载后才可用
     */
    fun getAllFolders(): MutableList<ImageFolderVO> {
        // Values come out in insertion order, with all_photo first.
        val iterator = folders.iterator()
        val list = mutableListOf<ImageFolderVO>()

        while (iterator.hasNext()) {
            val entry = iterator.next()

            list.add(entry.value)
        }

        return list
    }

}
