/*
 * Wraps preference reads in RxJava Singles, so callers choose the scheduler the read runs on.
 */
package com.adobe.external.data

import com.adobe.external.share.AppPreGameBox
import io.reactivex.Single

class DataManager {
    /**
     * The saved recent searches, read when subscribed.
     */
    fun getRecentSearch(): Single<ArrayList<String>> = Single.fromCallable { AppPreGameBox.getInstance().recentSearch }
}
