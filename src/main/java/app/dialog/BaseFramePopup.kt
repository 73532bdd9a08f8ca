/*
 * Base for sliding popups whose content sits inside a shared frame layout. Subclasses answer hook
 * methods for the layout id, orientation, scrolling, card layout, an extra view, the corner bar,
 * touch interception and a dismiss listener. show() reads these hooks to assemble mView. setPopup
 * must be called before show() for the dismiss listener to be attached. mView exists only after
 * show(), so getView() and contentView throw before then, and show() itself makes no call that
 * displays a window.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.widget.MyNestedScrollView2
import tel.pingme.widget.SlidePopupWindow

abstract class BaseFramePopup(activity: BaseActivity) {
    protected val mActivity: BaseActivity = activity

    /**
     * Assigned only inside show(). Reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mView: View

    protected val contentView: View
        get() = mView

    /**
     * Null until setPopup is called. While it is null, show() attaches no dismiss listener.
     */
    private var popup: SlidePopupWindow? = null

    /**
     * Abstract hook that nothing in this class calls.
     */
    abstract fun init()

    protected fun getPopup(): SlidePopupWindow? {
        return popup
    }

    fun setPopup(p: SlidePopupWindow) {
        popup = p
    }

    protected fun getActivity(): BaseActivity {
        return mActivity
    }

    /**
     * Root view of the host activity's window, read again on each access.
     */
    val decorView2: View
        get() = mActivity.window.decorView

    protected abstract fun provideLayoutID(): Int

    protected open fun hasScroll(): Boolean {
        return true
    }

    /**
     * The view is inflated with a null parent, so layout_ attributes on the XML root are ignored
     * and each caller passes explicit LayoutParams. Every call creates a new view.
     */
    private fun inflateFrame(): View {
        val view = LayoutInflater.from(mActivity)
            .inflate(provideLayoutID(), null)
        return view
    }

    open fun provideExtraView(): View? {
        return null
    }

    protected open fun provideDismissListener(): PopupWindow.OnDismissListener? {
        return null
    }

    open fun getOrientation(): SlidePopupWindow.PopupDirection {
        return SlidePopupWindow.PopupDirection.Vertical
    }

    protected open fun useCardLayout(): Boolean {
        return false
    }

    fun getView(): View {
        return mView
    }

    protected open fun interceptTouch(): Boolean {
        return true
    }

    protected open fun showCornerBar():Boolean {
        return true
    }

    fun show() {
        // Only the vertical frame uses provideExtraView, hasScroll and useCardLayout. The
        // horizontal frame always puts the content into the scroll view.
        if (getOrientation() == SlidePopupWindow.PopupDirection.Vertical) {
            val view = LayoutInflater.from(mActivity)
                .inflate(R.layout.popup_window_vertical_frame, null)
            mView = view
            if (showCornerBar()) {
                mView.findViewById<SuperTextView>(R.id.cornerBar).visibility = View.VISIBLE
            } else {
                mView.findViewById<SuperTextView>(R.id.cornerBar).visibility = View.GONE
            }
            // The extra view goes in at index 0 of contentList, ahead of anything appended there
            // later.
            val v = provideExtraView()
            if (v != null) {
                mView.findViewById<LinearLayout>(R.id.contentList)
                    .addView(v, 0, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ))
            }
            if (hasScroll()) {
                // Card layout stretches contentHolder and contentList to fill their parents. It
                // places the content in contentList instead of the scroll view.
                if (useCardLayout()) {
                    mView.findViewById<FrameLayout>(R.id.contentHolder)
                        .setLayoutParams(LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        ))
                    mView.findViewById<LinearLayout>(R.id.contentList)
                        .setLayoutParams(FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        ))
                    mView.findViewById<LinearLayout>(R.id.contentList).addView(inflateFrame(),
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        ))
                } else {
                    mView.findViewById<MyNestedScrollView2>(R.id.scrollView).addView(
                        inflateFrame(),
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            } else {
                // Without scrolling, the scroll view is hidden and the content is appended after
                // any extra view in contentList, at its own height.
                mView.findViewById<MyNestedScrollView2>(R.id.scrollView).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.contentList)
                    .addView(inflateFrame(), LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ))
            }
        } else {
            val view = LayoutInflater.from(mActivity)
                .inflate(R.layout.popup_window_horizontal_frame, null)
            mView = view
            if (showCornerBar()) {
                mView.findViewById<SuperTextView>(R.id.cornerBar).visibility = View.VISIBLE
            } else {
                mView.findViewById<SuperTextView>(R.id.cornerBar).visibility = View.GONE
            }
            mView.findViewById<MyNestedScrollView2>(R.id.scrollView).addView(
                inflateFrame(),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // This applies to both orientations, because both frame layouts contain a scrollView.
        mView.findViewById<MyNestedScrollView2>(R.id.scrollView).setInterceptTouchEvent(
            interceptTouch()
        )
        // provideDismissListener() is called twice here, so overrides should return the same
        // listener each time.
        if (provideDismissListener() != null) {
            popup?.setOnDismissListener(provideDismissListener())
        }
    }
}
