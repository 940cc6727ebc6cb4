/*
 * Callback through which a download reports its progress, with one call per update.
 */
package com.adobe.external.network.utils

interface ProgressBarListener {
    /**
     * Download progress in percent.
     */
    fun onProcessUpdate(progress: Long)
}
