/*
 * Callbacks a screen implements so that other code can show loading, messages and errors and move
 * the soft keyboard.
 */
package com.adobe.external.base

interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun showToast(message: String)
    fun showError(message: String)
    fun showSoftKeyboard()
    fun hideSoftKeyboard()
    fun onError(throwable: Throwable)
}
