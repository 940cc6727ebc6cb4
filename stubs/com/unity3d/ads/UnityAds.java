// Stand-in for the Unity Ads SDK, which no registry here serves: there is no ad service, so no ad is ever
// ready and show() reports an error to the listeners instead of showing anything.
package com.unity3d.ads;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        NOT_READY,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        if (activity == null || gameId == null || gameId.isEmpty()) {
            reportError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads needs an activity and a game id");
            return;
        }
        // Only a flag is set here; the SDK would also start loading ads and call onUnityAdsReady,
        // which this stub never does.
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean isReady() {
        // Always false here, unlike the SDK, where it turns true once an ad has loaded.
        return false;
    }

    public static void show(Activity activity) {
        if (!initialized) {
            reportError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
        } else {
            reportError(UnityAdsError.NOT_READY, "No ad is ready to be shown");
        }
    }

    private static void reportError(UnityAdsError error, String message) {
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsError(error, message);
        }
    }
}
