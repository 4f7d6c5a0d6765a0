package com.s56o2.yv67.n98w;

import com.blankj.utilcode.util.SPUtils;
import com.s56o2.yv67.n98w.util.AdUnlockHelper;

/**
 * Reward of the ad offered in the pay dialog: counts the watched ad and transcribes the picked
 * audio.
 */
public class AdRewardCallback implements AdUnlockHelper.RewardListener {
    private final RecordToTextActivity activity;

    public AdRewardCallback(RecordToTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewarded() {
        SPUtils.getInstance().put("change_ad_count", SPUtils.getInstance().getInt("change_ad_count", 0) + 1);
        activity.startTranscription();
    }
}
