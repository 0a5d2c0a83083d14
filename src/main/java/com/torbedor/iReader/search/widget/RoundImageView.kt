/*
 * Draws its image clipped to a rounded rectangle, with an optional stroke along the same outline.
 * The constructor reads corner radii, stroke width and stroke color from XML attributes, fills any
 * corner left at zero with the shared radius, and prepares the radii array and stroke paint once.
 * Each draw rebuilds the outline path for the current size, clips to it, lets the image view draw,
 * and then strokes the path.
 */
package com.torbedor.iReader.search.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torbedor.searchcartoon.R

class RoundImageView : AppCompatImageView {
    var round = 0f
    var roundLeftTop = 0f
    var roundRightTop = 0f
    var roundLeftBottom = 0f
    var roundRightBottom = 0f
    var strokeWidth = 0f
    var strokeColor = 0
    lateinit var radii: FloatArray
    lateinit var paint: Paint
    lateinit var path: Path
    lateinit var rectF: RectF
    lateinit var innerRectF: RectF
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(
        context, attributeSet, defStyle
    ) {
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView)
        // Every dimension defaults to 0 when its attribute is missing.
        round = typeArray.getDimensionPixelSize(R.styleable.RoundImageView_round, 0).toFloat()
        roundLeftTop = typeArray.getDimensionPixelSize(R.styleable.RoundImageView_roundLeftTop, 0)
            .toFloat()
        roundRightTop = typeArray.getDimensionPixelSize(R.styleable.RoundImageView_roundRightTop, 0)
            .toFloat()
        roundLeftBottom = typeArray.getDimensionPixelSize(
            R.styleable.RoundImageView_roundLeftBottom, 0
        ).toFloat()
        roundRightBottom = typeArray.getDimensionPixelSize(
            R.styleable.RoundImageView_roundRightBottom, 0
        ).toFloat()
        strokeWidth = typeArray.getDimensionPixelSize(R.styleable.RoundImageView_strokeWidth, 0)
            .toFloat()
        strokeColor = typeArray.getColor(R.styleable.RoundImageView_strokeColor, -1)
        typeArray.recycle()
        // A corner at zero falls back to round, so with round = 8 and roundLeftTop unset the top
        // left corner gets 8; a corner can therefore not be made square while round is nonzero.
        if (roundLeftTop == 0f) {
            roundLeftTop = round
        }
        if (roundRightTop == 0f) {
            roundRightTop = round
        }
        if (roundLeftBottom == 0f) {
            roundLeftBottom = round
        }
        if (roundRightBottom == 0f) {
            roundRightBottom = round
        }
        // Path.addRoundRect takes an x and a y radius per corner, eight values in all, so each
        // radius is repeated, clockwise from the top left.
        radii = floatArrayOf(
            roundLeftTop, roundLeftTop,
            roundRightTop, roundRightTop,
            roundRightBottom, roundRightBottom,
            roundLeftBottom, roundLeftBottom
        )
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The stroke is centred on the outline and the clip is still active when it is drawn, so
        // only its inner half shows.
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        paint.strokeWidth = strokeWidth

        path = Path()
        rectF = RectF()
        innerRectF = RectF()
    }

    override fun onDraw(canvas: Canvas?) {
        // The path object is reused between draws; without the reset each frame would add another
        // rectangle to it.
        path.reset()

        // Rebuilt from the current width and height on every draw, so size changes need no extra
        // handling.
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rectF, radii, Path.Direction.CW)
        // Clipping before super.onDraw keeps the image inside the rounded shape.
        canvas?.clipPath(path)
        super.onDraw(canvas)
        // A stroke width of zero or less leaves only the clipped image.
        if (strokeWidth <= 0) {
            return
        }
        canvas?.drawPath(path, paint)
    }
}
