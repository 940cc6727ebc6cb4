package com.adobe.external.ui.flashplayer

import android.content.Context

import com.adobe.external.base.BasePresenter
import com.adobe.external.network.NetworkService

import g.b.m.a.a_2
import g.b.s.b_2

class FlashPlayerPresenter : BasePresenter<FlashPlayerView>() {


    /**
     * Runs the render-mode update on b_2.a() and observes on a_2.a(); the subscription is held in
     * compositeDisposable.
     */
    fun updateRenderMode(context: Context) {
        // Result and errors are ignored
        compositeDisposable.add(NetworkService.getInstance().updateRenderMode(context)
                .subscribeOn(b_2.a())
                .observeOn(a_2.a())
                .subscribe({
                }, {
                }))
    }


}
