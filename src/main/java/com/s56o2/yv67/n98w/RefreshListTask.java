package com.s56o2.yv67.n98w;

/**
 * Hands the records list's current results to its adapter again and updates the title count.
 */
public class RefreshListTask implements Runnable {
    private final RecordHistoryActivity activity;

    public RefreshListTask(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.updateData(activity.results);
        activity.tvPageTitle.setText(String.format("%s（%s）", activity.getString(R.string.all_record), activity.results.size()));
    }
}
