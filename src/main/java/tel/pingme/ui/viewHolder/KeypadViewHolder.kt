/*
 * Binds one key of a 12-cell phone keypad and forwards presses to a
 * KeypadAdapter.OnKeyPadListener. bindKey maps the cell position to a label or icon and a
 * listener: cells 0–8 are digits 1–9, cell 10 is 0, and cells 9 and 11 depend on outShow. When
 * outShow is true, cell 9 is a delete key, cell 10 also sends "+" on long press, and cell 11 posts
 * a Choreographer frame callback while touched. When outShow is false, cells 9 and 11 send "*" and
 * "#". setBalance reuses the same key view to show a balance string instead.
 */
package tel.pingme.ui.viewHolder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.KeypadAdapter
import tel.pingme.utils.ResourceUtils
import app.binding.KeypadBinding

/**
 * outShow is fixed at construction and selects both the key layout and the label colours used by
 * styleKeyLabel.
 */
class KeypadViewHolder(activity: BaseActivity, itemView: KeypadBinding, private val outShow: Boolean) : BaseViewHolder<KeypadBinding>(activity, itemView) {

    companion object {
        fun create(activity: BaseActivity, outShow: Boolean): KeypadViewHolder {
            return KeypadViewHolder(activity, KeypadBinding.inflate(activity.layoutInflater), outShow)
        }
    }

    /**
     * Keeps a leading minus outside the symbol: "-12.50" becomes "-", the symbol, a space and
     * "12.50", while "12.50" becomes the symbol, a space and "12.50".
     */
    fun setBalance(balance: String) {
        binding.keyView.setTextColor(ResourceUtils.getColor(R.color.colorId54))
        binding.keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionSize(R.dimen.dimenId26).toFloat())
        val sts = if (balance.startsWith("-")) {
            val money = balance.substring(1, balance.length)
            "-\u24d2 $money"
        } else {
            "\u24d2 $balance"
        }
        binding.keyView.text = sts
    }

    fun bindKey(position: Int, onKeyPadListener: KeypadAdapter.OnKeyPadListener) {
        // A fresh callback per bind; the same instance has to be passed to both postFrameCallback
        // and removeFrameCallback, because removal matches by instance.
        val deleteFrameCallback = RepeatDeleteFrameCallback(onKeyPadListener)
        binding.keyView.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId49)))
        binding.keyView.text = ""
        // Resets any touch listener left from a previous cell; returning false lets the view's own
        // click handling continue.
        binding.keyView.setOnTouchListener(this::consumeTouch)
        // Giving the root a listener that does nothing makes it clickable, so taps outside the key
        // view are absorbed there.
        itemView.setOnClickListener(this::ignoreClick)
        when (position) {
            0 -> {
                // "1" carries a second line of spaces so its label has two lines like the other
                // digit keys.
                binding.keyView.text = styleKeyLabel("1\n  ")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 1))
            }

            1 -> {
                binding.keyView.text = styleKeyLabel("2\nA B C")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 2))
            }

            2 -> {
                binding.keyView.text = styleKeyLabel("3\nD E F")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 3))
            }

            3 -> {
                binding.keyView.text = styleKeyLabel("4\nG H I")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 4))
            }

            4 -> {
                binding.keyView.text = styleKeyLabel("5\nJ K L")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 5))
            }

            5 -> {
                binding.keyView.text = styleKeyLabel("6\nM N O")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 6))
            }

            6 -> {
                binding.keyView.text = styleKeyLabel("7\nP Q R S")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 7))
            }

            7 -> {
                binding.keyView.text = styleKeyLabel("8\nT U V")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 8))
            }

            8 -> {
                binding.keyView.text = styleKeyLabel("9\nW X Y Z")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 9))
            }

            // Cell 9 is bottom-left: a delete key with a wide icon when outShow is true, otherwise
            // "*".
            9 -> {
                if (outShow) {
                    binding.keyView.setDrawableHeight((ResourceUtils.getDimensionSize(R.dimen.dimenId17)).toFloat())
                    binding.keyView.setDrawableWidth((ResourceUtils.getDimensionSize(R.dimen.dimenId41)).toFloat())
                    binding.keyView.setDrawable(ResourceUtils.getDrawable(R.drawable.drawableId24))
                    binding.keyView.setOnClickListener(DeleteClickListener(onKeyPadListener))
                } else {
                    binding.keyView.setDrawableHeight((ResourceUtils.getDimensionSize(R.dimen.dimenId9)).toFloat())
                    binding.keyView.setDrawableWidth((ResourceUtils.getDimensionSize(R.dimen.dimenId9)).toFloat())
                    binding.keyView.setDrawable(ResourceUtils.getDrawable(R.mipmap.u))
                    binding.keyView.setOnClickListener(SymbolClickListener(onKeyPadListener, "*"))
                }
            }

            10 -> {
                binding.keyView.text = styleKeyLabel("0\n+")
                binding.keyView.setOnClickListener(DigitClickListener(onKeyPadListener, 0))
                if (outShow) {
                    // Returning true consumes the long press, so a long hold sends "+" without
                    // also sending the digit 0.
                    binding.keyView.setOnLongClickListener { v: View ->
                        onKeyPadListener.onSign("+")
                        true
                    }
                }
            }

            // Cell 11 is bottom-right; with outShow true it uses raw touch events instead of a
            // click listener.
            11 -> {
                if (outShow) {
                    binding.keyView.setDrawableWidth((ResourceUtils.getDimensionSize(R.dimen.dimenId17)).toFloat())
                    binding.keyView.setDrawableHeight((ResourceUtils.getDimensionSize(R.dimen.dimenId12)).toFloat())
                    binding.keyView.setDrawable(ResourceUtils.getDrawable(R.mipmap.y))
                    // Holding the key keeps deleting on every frame until it is released
                    binding.keyView.setOnTouchListener { view: View, event: MotionEvent ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Posting runs doFrame once on the next frame, which calls
                                // onConfirm.
                                Choreographer.getInstance().postFrameCallback(deleteFrameCallback)
                            }

                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                                // Removing the callback on release drops it if it has not run yet;
                                // removing one that has already run has no effect.
                                Choreographer.getInstance().removeFrameCallback(deleteFrameCallback)
                            }

                            else -> {}
                        }
                        // Every event is consumed, so the view never produces a click for this
                        // cell.
                        true
                    }
                } else {
                    binding.keyView.setDrawableHeight((ResourceUtils.getDimensionSize(R.dimen.dimenId47) + ResourceUtils.getDimensionSize(R.dimen.dimenId4)).toFloat())
                    binding.keyView.setDrawableWidth((ResourceUtils.getDimensionSize(R.dimen.dimenId9)).toFloat())
                    binding.keyView.setDrawable(ResourceUtils.getDrawable(R.mipmap.v))
                    binding.keyView.setOnClickListener(SymbolClickListener(onKeyPadListener, "#"))
                }
            }
        }
    }

    /**
     * Used as the default touch listener; it never consumes the event.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean {
        return false
    }

    private fun ignoreClick(view: View) {
    }

    /**
     * For "2\nA B C" (length 7), index 0 gets the large size and indices 1–6, the newline and
     * letters, get the small size. With outShow true the digit and letters also get different
     * colours; otherwise one colour covers the whole label.
     */
    private fun styleKeyLabel(t: String): SpannableString {
        val spannableString = SpannableString(t)
        spannableString.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionSize(R.dimen.dimenId35)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionSize(R.dimen.dimenId23)), 1, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (outShow) {
            spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.colorId42)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.colorId31)), 1, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.colorId54)), 0, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    /**
     * Each doFrame call forwards to onConfirm; it does not post itself again.
     */
    class RepeatDeleteFrameCallback(private val listener: KeypadAdapter.OnKeyPadListener) : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            listener.onConfirm()
        }
    }

    /**
     * The digit is fixed when the listener is created, so each cell's handler sends its own value.
     */
    class DigitClickListener(private val listener: KeypadAdapter.OnKeyPadListener, private val digit: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onNumber(digit)
        }
    }

    class DeleteClickListener(private val listener: KeypadAdapter.OnKeyPadListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onDelete()
        }
    }

    /**
     * Used for the "*" and "#" cells; "+" is sent directly from cell 10's long-press handler.
     */
    class SymbolClickListener(private val listener: KeypadAdapter.OnKeyPadListener, private val symbol: String) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onSign(symbol)
        }
    }
}
