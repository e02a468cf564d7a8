package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (ad services are not rebuilt here). Every placement asked about
 * with isReady is fetched once a game is initialized: initialize reports each one ready on the
 * main thread (an empty game id fails). show records the placement in {@link #shown} and reports
 * the start. The listener is kept in {@link #listener}, so that a test can play the end of a video.
 */
public class UnityAds {

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public static IUnityAdsListener listener;
    public static final Set<String> asked = new LinkedHashSet<>();
    public static final Set<String> ready = new LinkedHashSet<>();
    public static final List<String> shown = new ArrayList<>();

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener unityAdsListener,
                                  boolean testMode) {
        listener = unityAdsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId.isEmpty()) {
                    unityAdsListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                    return;
                }
                for (String placementId : new ArrayList<>(asked)) {
                    if (ready.add(placementId)) unityAdsListener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.contains(placementId)) {
            if (listener != null) listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Not ready: " + placementId);
            return;
        }
        shown.add(placementId);
        listener.onUnityAdsStart(placementId);
    }
}
