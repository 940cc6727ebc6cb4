package app.util.text.builder

object DebugLog {
    /**
     * Joins the parts in order with nothing between them.
     */
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}
