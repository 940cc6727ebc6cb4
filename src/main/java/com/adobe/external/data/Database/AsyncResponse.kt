/*
 * Callback that receives the Integer result of a BaseAsync task on the main thread.
 */
package com.adobe.external.data.Database

interface AsyncResponse {
    fun processfinish(output: Int?)
}
