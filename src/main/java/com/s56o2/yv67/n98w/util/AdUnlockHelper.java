package com.s56o2.yv67.n98w.util;

import android.app.Activity;

import com.ad.reward.RewardVideoAd;

/**
 * Unlocks a paid action with a reward video: the listener runs once the ad's reward is given.
 */
public class AdUnlockHelper {

    public interface RewardListener {
        void onRewarded();
    }

    public static void showRewardAd(Activity activity, String tag, boolean flag, RewardListener listener) {
        new RewardVideoAd(activity, tag).show(listener::onRewarded);
    }
}
