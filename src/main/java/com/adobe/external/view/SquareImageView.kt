/*
 * Forces a square image view by measuring the width first, then handing that width as an exact
 * spec for both dimensions.
 */
package com.adobe.external.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        setMeasuredDimension(
                View.getDefaultSize(0, widthMeasureSpec),
                View.getDefaultSize(0, heightMeasureSpec)
        )

        val childWidthSize = measuredWidth

        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                childWidthSize,
                View.MeasureSpec.EXACTLY
        )

        // The same exact spec goes to both arguments, so the height always equals the width, e.g.
        // 300px wide yields 300x300.
        super.onMeasure(childHeightMeasureSpec, childHeightMeasureSpec)
    }
}
