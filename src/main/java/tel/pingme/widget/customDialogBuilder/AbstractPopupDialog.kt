/*
 * Base class for popups whose content comes from a subclass's createView(). show() builds a
 * vertical, horizontal or plain wrapper around that content, and subclasses tune it through the
 * open hooks (title, header, wrap content, full screen, touch interception). show() only builds
 * the view tree into selfView; a BuilderPopupWindow is attached separately through setContainer,
 * which also installs the optional dismiss listener. The content view and selfView are lateinit,
 * so getView() and getSelfView() throw UninitializedPropertyAccessException until show() has run.
 */
package tel.pingme.widget.customDialogBuilder

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import app.binding.HorizontalDialogBinding
import app.binding.VerticalDialogBinding
import tel.pingme.base.BaseActivity
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.BuilderPopupWindow.PopupType
import tel.pingme.widget.BuilderPopupWindow.PopupType.Horizontal
import tel.pingme.widget.BuilderPopupWindow.PopupType.Vertical

/**
 * 自定义Popup过程
 * 1.选择Popup类型。（竖直或水平）
 * 2.返回Popup内容子View（必须返回）
 */
abstract class AbstractPopupDialog<V : ViewBinding>(private val activity: BaseActivity) {
    //弹出的Popup实体
    private var container: BuilderPopupWindow<V>? = null

    //Popup的根View
    private lateinit var selfView: View

    //用于展示的子Popup View
    private lateinit var view: V

    protected fun getActivity(): BaseActivity {
        return activity
    }

    protected fun getContainer(): BuilderPopupWindow<V>? {
        return container
    }

    fun getView(): V {
        return view
    }

    @Suppress("unused")
    open fun getHeaderView(): View? {
        return null
    }

    open fun getOrientation(): PopupType {
        return Vertical
    }

    fun getSelfView(): View {
        return selfView
    }

    protected open fun shouldInterceptTouch(): Boolean {
        return true
    }
    /**
     * Reads the activity window's decor view fresh on each access.
     */
    val decorView2: View get() = activity.window.decorView


    /**
     * Builds the popup view hierarchy.
     */
    fun show() {
        val inflater = activity.layoutInflater

        // The content is created and stored first, because every orientation branch below reads it
        // through getView().
        setView(createView(inflater))
        when {
            // Orientation is compared by identity, and getOrientation() is called again for each
            // branch. Any type other than Vertical or Horizontal falls through to a bare
            // LinearLayout that fills its parent.
            getOrientation() === Vertical -> {
                val verticalBinding = VerticalDialogBinding.inflate(LayoutInflater.from(activity))
                val layout = verticalBinding.root
                this.selfView = layout
                if (isShowTitle()) {
                    verticalBinding.titleBar.visibility = View.VISIBLE
                } else {
                    verticalBinding.titleBar.visibility = View.GONE
                }
                val headerView = getHeaderView()
                // The header is inserted at index 0 so it sits above the content, at full width
                // and wrap-content height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
                headerView?.let { verticalBinding.contentLayout.addView(it, 0, LinearLayout.LayoutParams(-1, -2)) }
                // There are three layouts. Wrap content with full screen makes the frame, the
                // column and the content all match their parent. Wrap content alone puts the
                // content inside the intercepting layout at wrap height. Without wrap content, the
                // intercepting layout is hidden and the content goes straight into the column.
                if (isWrapContent()) {
                    if (isFullScreen()) {
                        verticalBinding.contentFrame.layoutParams = LinearLayout.LayoutParams(-1, -1)
                        verticalBinding.contentLayout.layoutParams = FrameLayout.LayoutParams(-1, -1)
                        verticalBinding.contentLayout.addView(getView().root, LinearLayout.LayoutParams(-1, -1))
                    } else {
                        verticalBinding.interceptLayout.addView(getView().root, FrameLayout.LayoutParams(-1, -2))
                    }
                } else {
                    verticalBinding.interceptLayout.visibility = View.GONE
                    verticalBinding.contentLayout.addView(getView().root, LinearLayout.LayoutParams(-1, -2))
                }
                // Called on every vertical path, even when the intercepting layout was hidden
                // above; the default hook returns true.
                verticalBinding.interceptLayout.setInterceptTouchEvent(shouldInterceptTouch())
            }
            Horizontal === getOrientation() -> {
                val horizontalBinding = HorizontalDialogBinding.inflate(LayoutInflater.from(activity))
                val layout = horizontalBinding.root
                this.selfView = layout
                if (isShowTitle()) {
                    horizontalBinding.titleBar.visibility = View.VISIBLE
                } else {
                    horizontalBinding.titleBar.visibility = View.GONE
                }
                horizontalBinding.interceptLayout.addView(getView().root, FrameLayout.LayoutParams(-1, -2))
                horizontalBinding.interceptLayout.setInterceptTouchEvent(shouldInterceptTouch())
            }
            else -> {
                val layout = LinearLayout(activity)
                layout.layoutParams = LinearLayout.LayoutParams(-1, -1)
                this.selfView = layout
                layout.addView(getView().root, LinearLayout.LayoutParams(-1, -1))
            }
        }
    }

    protected open fun getDismissListener(): PopupWindow.OnDismissListener? {
        return null
    }

    protected open fun isWrapContent(): Boolean {
        return true
    }

    protected open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * 此方法必须返回，此方法用于创建子View
     *
     * @param inflater 转换器
     * @return 用于展示的子view
     */
    abstract fun createView(inflater: LayoutInflater?): V

    protected open fun isShowTitle(): Boolean {
        return true
    }

    /**
     * 此方法必须实现，此方法用于初始化具体Popup内容实现
     */
    abstract fun initContent()

    fun setView(view: V) {
        this.view = view
    }

    /**
     * The dismiss listener is read from the hook on every call, so an override that returns a new
     * object each time installs a different instance than the one it checked.
     */
    fun setContainer(container: BuilderPopupWindow<V>) {
        this.container = container
        if (getDismissListener() != null && this.container != null) {
            this.container!!.setOnDismissListener(getDismissListener())
        }
    }
}
