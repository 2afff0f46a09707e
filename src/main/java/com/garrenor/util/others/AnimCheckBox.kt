/*
 * The check state lives in isChecked; the tap path in performClick and a direct assignment both go
 * through its setter, which schedules a redraw, and onDraw chooses the look from it. Size defaults
 * to a 24 dp square, and the box is centred in whatever space the view gets.
 */
package com.garrenor.util.others

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.garrenor.R

/**
 * A check box drawn as a square: an outlined box when unchecked, a filled box with a tick when
 * checked. A tap toggles it and tells the listener; setting isChecked from code only redraws.
 */
class AnimCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onChange(view: AnimCheckBox?, checked: Boolean)
    }

    private var listener: OnCheckedChangeListener? = null
    private val density = resources.displayMetrics.density
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPath = Path()

    var isChecked: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Needed so taps reach performClick.
        isClickable = true
        // The box stroke width doubles as the inset in onDraw, which keeps the stroke inside the
        // view's bounds.
        boxPaint.strokeWidth = 2 * density
        tickPaint.style = Paint.Style.STROKE
        tickPaint.strokeWidth = 3 * density
        tickPaint.strokeCap = Paint.Cap.ROUND
        tickPaint.color = ContextCompat.getColor(context, R.color.white)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    /**
     * Toggles before calling super, so the checked listener and any click listener both see the
     * new state; the checked listener runs first.
     */
    override fun performClick(): Boolean {
        isChecked = !isChecked
        listener?.onChange(this, isChecked)
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps 24 dp unless the parent imposes an exact or smaller size; at density 2
        // that is 48 px.
        val size = (24 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = boxPaint.strokeWidth
        // For example, 60 by 48 px at density 2: inset 4, side 48 - 8 = 40, left (60 - 40) / 2 =
        // 10, top 4.
        val side = minOf(width, height) - 2 * inset
        val left = (width - side) / 2f
        val top = (height - side) / 2f
        if (isChecked) {
            boxPaint.style = Paint.Style.FILL_AND_STROKE
            boxPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            canvas.drawRect(left, top, left + side, top + side, boxPaint)
            tickPath.reset()
            // The tick points are fractions of side, so the tick scales with the box.
            tickPath.moveTo(left + side * 0.22f, top + side * 0.52f)
            tickPath.lineTo(left + side * 0.42f, top + side * 0.72f)
            tickPath.lineTo(left + side * 0.78f, top + side * 0.30f)
            canvas.drawPath(tickPath, tickPaint)
        } else {
            boxPaint.style = Paint.Style.STROKE
            boxPaint.color = ContextCompat.getColor(context, R.color.grey1)
            canvas.drawRect(left, top, left + side, top + side, boxPaint)
        }
    }
}
