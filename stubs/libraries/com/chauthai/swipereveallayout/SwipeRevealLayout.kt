// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry serves: a row
// of two children, the first a secondary view (e.g. a delete button) kept at the right edge behind
// the second, the main view. A horizontal swipe to the left (or open()) slides the main view aside
// to show the secondary one; a swipe back or close() hides it again.
package com.chauthai.swipereveallayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false
    private var lockDrag = false

    /** True while the secondary view is shown. */
    internal var isOpened = false
        private set

    /** Told when a swipe, open() or close() changes the state; ViewBinderHelper listens. */
    internal var onStateChanged: ((SwipeRevealLayout, Boolean) -> Unit)? = null

    private val mainView: View? get() = if (childCount >= 2) getChildAt(1) else null
    private val secondaryView: View? get() = if (childCount >= 2) getChildAt(0) else null
    private val revealWidth: Float get() = (secondaryView?.width ?: 0).toFloat()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val secondary = secondaryView ?: return
        val width = right - left
        secondary.layout(width - secondary.measuredWidth, secondary.top, width, secondary.bottom)
        mainView?.translationX = if (isOpened) -revealWidth else 0f
    }

    /** A locked layout ignores swipes. */
    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun open(animation: Boolean) {
        moveTo(true, animation)
    }

    fun close(animation: Boolean) {
        moveTo(false, animation)
    }

    private fun moveTo(open: Boolean, animation: Boolean) {
        val main = mainView
        val target = if (open) -revealWidth else 0f
        if (main != null) {
            main.animate().cancel()
            if (animation) main.animate().translationX(target).start() else main.translationX = target
        }
        if (isOpened != open) {
            isOpened = open
            onStateChanged?.invoke(this, open)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || mainView == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                startTranslation = mainView!!.translationX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                if (abs(dx) > touchSlop && abs(dx) > abs(event.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag || mainView == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                startTranslation = mainView!!.translationX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                if (!dragging && abs(dx) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    mainView!!.translationX = (startTranslation + dx).coerceIn(-revealWidth, 0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // More than half of the secondary view shown opens the row; less closes it.
                    moveTo(mainView!!.translationX < -revealWidth / 2, true)
                }
                dragging = false
            }
        }
        return true
    }
}
