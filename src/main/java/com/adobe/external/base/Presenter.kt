/*
 * Binds a presenter to a view of type V between attachView and detachView.
 */
package com.adobe.external.base

interface Presenter<V> {
    fun attachView(view: V)
    fun detachView()
}
