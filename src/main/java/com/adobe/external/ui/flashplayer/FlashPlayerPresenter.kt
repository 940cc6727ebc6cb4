package com.adobe.external.ui.flashplayer

import android.content.Context

import com.adobe.external.base.BasePresenter
import com.adobe.external.network.NetworkService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FlashPlayerPresenter : BasePresenter<FlashPlayerView>() {


    /**
     * Runs the render-mode update on the computation scheduler and observes on the main thread; the subscription is held in
     * compositeDisposable.
     */
    fun updateRenderMode(context: Context) {
        // Result and errors are ignored
        compositeDisposable.add(NetworkService.getInstance().updateRenderMode(context)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                }))
    }


}
