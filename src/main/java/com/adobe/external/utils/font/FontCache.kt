package com.adobe.external.utils.font

import android.content.Context
import android.graphics.Typeface
import java.util.HashMap

/**
 * This is a quick cache for font loading.
 */
internal class FontCache {
    companion object {
        /**
         * Keyed by the asset file name under fonts/ and shared by every caller for the life of the
         * process.
         */
        private val fontCache = HashMap<String, Typeface?>()

        /**
         * Returns a loaded custom font based on it's identifier.
         *
         * @param context        - the current context
         * @param fontIdentifier - the identifier name of the font.
         * @return the loaded Typeface style.
         */
        private fun getTypefaceAsset(context: Context,
                                     fontIdentifier: String): Typeface? {
            var typeface = fontCache[fontIdentifier]
            // Only a missing entry triggers a load.
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.assets, "fonts/$fontIdentifier")
                } catch (e: Exception) {
                    // On any load failure this falls back to Quicksand-Medium.ttf. The failed
                    // identifier is not stored, so it is tried again on the next call.
                    return getTypeface(context, "Quicksand-Medium.ttf")
                }

                fontCache[fontIdentifier] = typeface
            }
            return typeface
        }

        /**
         * Returns a loaded custom font based on it's identifier.
         *
         * @param context        - the current context
         * @param fontIdentifier - the identifier name of the font.
         * @return the loaded Typeface style.
         */
        @JvmStatic
        fun getTypeface(context: Context, fontIdentifier: String): Typeface? {
            return getTypefaceAsset(context, fontIdentifier)
        }
    }
}
