/*
 * Callback contract for an image gallery, receiving images, a folder list, and folders in an
 * insertion-ordered map keyed by string.
 */
package app.ui.view

import java.util.LinkedHashMap
import tel.pingme.base.LoadingView
import tel.pingme.been.ImageFolderVO
import tel.pingme.been.ImageMediaVO

interface GalleryView : LoadingView {
    fun showImages(result: List<ImageMediaVO>)
    fun showFolders(it: List<ImageFolderVO>)
    fun showFolderMap(result: LinkedHashMap<String, ImageFolderVO>)
}
