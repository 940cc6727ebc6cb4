package com.adobe.external.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.adobe.external.utils.font.FontCache

/**
 * A text view that picks a custom font from its text style.
 */
open class GameBoxTextView : AppCompatTextView {
    /**
     * There is no single-argument constructor, so this view is only created with an attribute set,
     * as when inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // In the layout editor no font is loaded from assets, and the default typeface stays.
        if (!isInEditMode) {
            applyCustomFont(context, attrs)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode) {
            applyCustomFont(context, attrs)
        }
    }

    /**
     * This applies custom font attributes.
     *
     * @param context - the context we're in
     * @param attrs   - the attributes holding the text style
     */
    private fun applyCustomFont(context: Context, attrs: AttributeSet) {
        // Reads the raw android:textStyle value from the attribute set only. When it is absent the
        // default is BOLD_ITALIC, which maps to Quicksand-Medium.
        val textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.BOLD_ITALIC)
        typeface = selectTypeface(context, textStyle)
    }

    /**
     * This gets the appropriate typeface based on the text style.
     *
     * @param context   - the context we're in
     * @param textStyle - the style of the text
     * @return the appropriate Typeface
     */
    private fun selectTypeface(context: Context, textStyle: Int): Typeface? {
        // Bold maps to Bold and italic to Regular. Normal, bold-italic and any other value map to
        // Medium.
        when (textStyle) {
            Typeface.BOLD -> return FontCache.getTypeface(context, "Quicksand-Bold.ttf")
            Typeface.NORMAL -> return FontCache.getTypeface(context, "Quicksand-Medium.ttf")
            Typeface.BOLD_ITALIC -> return FontCache.getTypeface(context, "Quicksand-Medium.ttf")
            Typeface.ITALIC -> return FontCache.getTypeface(context, "Quicksand-Regular.ttf")
            else -> return FontCache.getTypeface(context, "Quicksand-Medium.ttf")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    companion object {

        const val ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android"
    }

}
