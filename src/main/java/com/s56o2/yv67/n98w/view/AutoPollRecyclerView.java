/*
 * Posts a task that repeats itself every 16 ms and scrolls by two pixels each time. stopPoll ends
 * it by clearing the polling flag and removing the queued task.
 */
package com.s56o2.yv67.n98w.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that scrolls itself a few pixels every frame between startPoll and stopPoll.
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long POLL_DELAY = 16;
    private static final int POLL_STEP = 2;

    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A run that is already due after stopPoll cleared the flag ends here without posting
            // again.
            if (!polling) {
                return;
            }
            // Both axes are passed, and RecyclerView scrolls only the axis its layout manager
            // supports.
            scrollBy(POLL_STEP, POLL_STEP);
            postDelayed(this, POLL_DELAY);
        }
    };

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPoll() {
        // Stopping first keeps only one task queued when startPoll is called twice.
        stopPoll();
        polling = true;
        postDelayed(pollTask, POLL_DELAY);
    }

    public void stopPoll() {
        polling = false;
        removeCallbacks(pollTask);
    }
}
