/*
 * Draws 26 equal letter cells down its height and maps each touch to a cell. Every touch other
 * than lift or cancel shows the letter in the overlay and reports it, even when the letter
 * repeats. Lifting or cancelling hides the overlay.
 */
package com.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.app.utils.DensityUtils

/** The letters A–Z down the side; a touch picks the letter under the finger. */
class SideLetterBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    var onLetterChangedListener: OnLetterChangedListener? = null
    /** Shows the picked letter while the finger is down. */
    var overlay: TextView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = DensityUtils.dp2px(11f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        val cell = height / 26f
        // The baseline sits a third of the text size below the cell's middle, which roughly
        // centres the glyph.
        LETTERS.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, cell * i + cell / 2 + paint.textSize / 3, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            overlay?.visibility = GONE
            return true
        }
        // With height 520 and y 130 the value is 6.5, which gives G; drags past either end clamp
        // to A or Z.
        val letter = LETTERS[(event.y * 26 / height).toInt().coerceIn(0, 25)]
        overlay?.text = letter
        overlay?.visibility = VISIBLE
        onLetterChangedListener?.onLetterChanged(letter)
        return true
    }

    companion object {
        val LETTERS = ('A'..'Z').map { it.toString() }
    }
}
