/*
 * Base presenter that holds a nullable view reference and collects Rx subscriptions, which
 * detachView disposes before it drops the view.
 */
package com.adobe.external.base

import com.adobe.external.data.DataManager
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<V : BaseView> : Presenter<V> {

    var view: V? = null
    var dataManager: DataManager = DataManager()
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        // clear() leaves the container usable, so the presenter can be attached again later.
        compositeDisposable.clear()
        view = null
    }

}
