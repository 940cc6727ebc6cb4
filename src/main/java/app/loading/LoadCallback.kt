package app.loading

/**
 * Callbacks for one load: start, each progress step with a message, then completion.
 */
interface LoadCallback {

    fun onStart2()

    fun onLoaded(progress: Int, message: String)

    fun onComplete()

}
