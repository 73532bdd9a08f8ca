/*
 * Groups the images of one folder: its paths and name, plus the ImageMediaVO entries held in list.
 */
package tel.pingme.been

class ImageFolderVO {
    var dir: String = ""// 当前文件夹的路径
    var firstImagePath: String = ""// 当前文件夹的第一张图片路径
    var folderPath: String = ""
    var name: String = ""// 当前文件夹的文件夹名字

    var list: MutableList<ImageMediaVO> = mutableListOf()
    /**
     * count is a plain field, not derived from list, and is not updated when list changes.
     */
    var count: Int = 0

    override fun toString(): String {
        return "ImageFolderVO(dir='$dir', firstImagePath='$firstImagePath', folderPath='$folderPath', name='$name', list=$list, count=$count)"
    }


}
