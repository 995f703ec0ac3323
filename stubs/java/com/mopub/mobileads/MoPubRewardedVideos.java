// Stand-in for the MoPub ad SDK rewarded videos: a load never fills and nothing is shown. The listener
// is kept so that a test can complete a video through completeRewardedVideoForTest.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;

public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        if (listener != null) {
            listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return false;
    }

    public static void showRewardedVideo(String adUnitId) {
    }

    /** Test use only: reports a completed video for adUnitId to the kept listener. */
    public static void completeRewardedVideoForTest(String adUnitId) {
        if (listener != null) {
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        }
    }
}
