// Stand-in for the reward-video ad service: no ad network is reachable, so a shown ad counts as
// watched to the end and its reward is given.
package com.ad.reward;

import android.app.Activity;

public class RewardVideoAd {

    public interface Listener {
        void onReward();
    }

    private final Activity activity;

    public RewardVideoAd(Activity activity, String codeId) {
        this.activity = activity;
    }

    public void show(Listener listener) {
        activity.runOnUiThread(listener::onReward);
    }
}
