/*
 * Arranges visible children in rows, left to right, starting a new row whenever the next child
 * plus its start and end margins would pass the inner width. onMeasure and onLayout run the same
 * width test and keep the same running row width and row height, so sizing and placement agree.
 * onMeasure also counts wraps in currentLine and stops once that passes maxLine. Each child is
 * re-measured with unspecified specs every time its size is read, so a child always gets its
 * natural size and never a size bounded by this layout.
 */
package com.torbedor.iReader.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlin.math.max

/**
 * Lays out its children left to right and wraps to a new line when the current one is full.
 */
open class FlowLayout : LinearLayout {
    /**
     * Counts line wraps during each measure pass and is compared with maxLine to stop measuring
     * further children.
     */
    var currentLine = 0
    /**
     * Upper bound for currentLine during measuring; the default leaves row count effectively
     * unlimited.
     */
    var maxLine = Int.MAX_VALUE

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attributeSet,
        defStyle
    )

    /**
     * Supplies data items and builds a view for each position; a null list behaves as empty.
     */
    abstract class FlowAdapter<T> {
        open var mDatas: List<T>? = null
        // Returns null when no list is set; otherwise indexes the list directly, so a position
        // outside 0 until getCount() throws.
        open fun getItem(position: Int): T? {
            mDatas ?: run {
                return null
            }
            return mDatas!![position]
        }

        open fun getCount(): Int {
            mDatas ?: return 0
            return mDatas!!.size
        }

        abstract fun getView(parent: FlowLayout, position: Int, item: T): View

    }


    /**
     * Measures with UNSPECIFIED specs so the child reports the width it wants, with no limit from
     * this layout.
     */
    private fun getViewWidth(view: View): Int {
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        return view.measuredWidth
    }

    private fun getViewHeight(view: View): Int {
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        return view.measuredHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Called first so measuredWidth holds the width granted by the parent; the wrap test below
        // reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var currentLineWidth = 0
        var currentLineHeight = 0
        var totalHeight = 0
        currentLine = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)

            if (childView.visibility == GONE) {
                continue
            }
            // LayoutParams here is LinearLayout's, so a child carrying any other params type fails
            // this cast.
            val linearLayoutParams = childView.layoutParams as LayoutParams
            // Wrap test: with 300 px of inner width and children 120, 120 and 100 px wide with no
            // margins, the row reaches 240, then 240 + 100 > 300 and the third child opens a new
            // row 100 px wide.
            if (currentLineWidth + linearLayoutParams.marginStart + linearLayoutParams.marginEnd + getViewWidth(
                    childView
                ) > measuredWidth - paddingLeft - paddingRight
            ) {
                // The finished row's height is banked before the new row starts, with this child
                // as its only member.
                totalHeight += currentLineHeight
                currentLineWidth =
                    getViewWidth(childView) + linearLayoutParams.marginStart + linearLayoutParams.marginEnd
                currentLineHeight =
                    max(
                        getViewHeight(childView) + linearLayoutParams.topMargin + linearLayoutParams.bottomMargin,
                        0
                    )
                currentLine += 1
                // Children after the row that passes maxLine add no height.
                if (currentLine > maxLine) {
                    break
                }
            } else {
                currentLineWidth += getViewWidth(childView) + linearLayoutParams.marginStart + linearLayoutParams.marginEnd
                currentLineHeight =
                    max(
                        getViewHeight(childView) + linearLayoutParams.topMargin + linearLayoutParams.bottomMargin,
                        currentLineHeight
                    )
            }
        }
        // Adds the last open row, which no later wrap has banked.
        if (currentLineHeight != 0) {
            totalHeight += currentLineHeight
        }
        // Width stays as granted by the parent; only the height is replaced by the sum of row
        // heights.
        setMeasuredDimension(measuredWidth, totalHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Horizontal position starts at the left padding, so the wrap test compares against
        // measuredWidth minus right padding, the same room onMeasure used.
        var currentLineWidth = paddingLeft
        var currentLineHeight = 0
        var totalHeight = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)

            if (childView.visibility == GONE) {
                continue
            }
            val layoutParams = childView.layoutParams as LayoutParams
            val childLeft: Int
            val childRight: Int
            val childTop: Int
            val childBottom: Int
            // Same wrap rule as onMeasure, so rows break at the same children.
            if (currentLineWidth + layoutParams.marginStart + getViewWidth(childView) + layoutParams.marginEnd > measuredWidth - paddingRight) {
                // The new row starts below the tallest child of the previous row, including its
                // margins; rows are stacked from the top edge, with totalHeight starting at 0.
                totalHeight += currentLineHeight
                currentLineWidth = paddingLeft
                childLeft = currentLineWidth + layoutParams.marginStart
                childTop = totalHeight + layoutParams.topMargin
                childRight =
                    currentLineWidth + layoutParams.marginStart + getViewWidth(childView)
                childBottom =
                    totalHeight + layoutParams.topMargin + getViewHeight(childView)
                currentLineWidth += layoutParams.marginStart + getViewWidth(childView) + layoutParams.marginEnd
                currentLineHeight =
                    max(
                        getViewHeight(childView) + layoutParams.topMargin + layoutParams.bottomMargin,
                        0
                    )

            } else {
                childLeft = currentLineWidth + layoutParams.marginStart
                childTop = totalHeight + layoutParams.topMargin
                childRight =
                    currentLineWidth + layoutParams.marginStart + getViewWidth(childView)
                childBottom =
                    totalHeight + layoutParams.topMargin + getViewHeight(childView)
                currentLineWidth += layoutParams.marginStart + getViewWidth(childView) + layoutParams.marginEnd
                currentLineHeight =
                    max(
                        getViewHeight(childView) + layoutParams.topMargin + layoutParams.bottomMargin,
                        currentLineHeight
                    )
            }

            // Bounds exclude margins; the margins only shift the child and advance
            // currentLineWidth.
            childView.layout(childLeft, childTop, childRight, childBottom)
        }
    }
}
