/*
 * Callback interface receiving a load's start, progress updates with a message, and its
 * completion.
 */
package app.loading

interface LoadCallback {

    fun onStart()

    fun onLoaded(progress: Int, message: String)

    fun onComplete()

}
