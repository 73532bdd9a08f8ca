/*
 * Watches every global layout of contentView and reads the bottom of the window's visible frame. A
 * change in that value is treated as the soft keyboard opening or closing, and contentView's
 * layout height is then set to it. Both callback and layout params are taken at construction, so
 * the view must already have layout params by then. After that the listener drives all the
 * updates.
 */
package tel.pingme.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

class KeyboardHeightObserver(
    private val contentView: View,
    private val callback: KeyboardHeightCallback?
) {
    // Zero until the first layout, which only records the height and reports nothing.
    private var lastHeight: Int = 0
    private val layoutParams: ViewGroup.LayoutParams?

    /**
     * 获取窗口可见区域的底部坐标
     */
    private fun getVisibleHeight(): Int {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }

    /**
     * 检查键盘高度变化
     */
    private fun checkKeyboardHeight() {
        val height = getVisibleHeight()
        if (height != lastHeight) {
            // A smaller bottom means the keyboard opened and a larger one that it closed; for
            // example 1920 falling to 1100 reports shown, and a later 1920 reports hidden.
            if (lastHeight > height) {
                callback?.onKeyboardShown()
            } else if (height > lastHeight && lastHeight != 0) {
                callback?.onKeyboardHidden()
            }
            // Throws if contentView had no layout params when it was constructed.
            layoutParams!!.height = height
            contentView.requestLayout() // 调整contentView的高度
            // Stored only after a change, so repeated layouts at the same height resize nothing
            // and report nothing.
            lastHeight = height
        }
    }

    /**
     * 监听键盘显示或隐藏事件
     */
    private fun onGlobalLayout() {
        checkKeyboardHeight()
    }

    /**
     * 工厂方法，用于创建KeyboardHeightObserver实例
     */
    companion object {
        fun attach(content: View): KeyboardHeightObserver {
            return attachWithCallback(content, null)
        }

        fun attachWithCallback(contentView: View, callback: KeyboardHeightCallback?): KeyboardHeightObserver {
            return KeyboardHeightObserver(contentView, callback)
        }
    }

    /**
     * 自定义键盘显示隐藏回调接口
     */
    interface KeyboardHeightCallback {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    /**
     * 构造函数，添加全局布局监听器
     */
    init {
        // The listener is registered before layoutParams is assigned, which is harmless because it
        // fires only on a later layout pass.
        contentView.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayout() }

        // 获取contentView的当前布局参数
        layoutParams = contentView.layoutParams
    }
}
