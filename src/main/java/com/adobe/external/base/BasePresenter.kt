package com.adobe.external.base

import com.adobe.external.data.DataManager
import g.b.n.a_2

open class BasePresenter<V : BaseView> : Presenter<V> {

    var view: V? = null
    var dataManager: DataManager = DataManager()
    var compositeDisposable: a_2 = a_2()

    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * Clears the view so the presenter keeps no reference to it after detaching.
     */
    override fun detachView() {
        compositeDisposable.a()
        view = null
    }

}
