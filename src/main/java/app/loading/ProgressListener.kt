/*
 * Listener interface that receives one integer progress value per update.
 */
package app.loading

interface ProgressListener {

    fun onProgress(progress: Int)
}
