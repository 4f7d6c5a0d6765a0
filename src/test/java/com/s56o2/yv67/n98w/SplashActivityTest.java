/*
 * Checks under Robolectric that SplashActivity, built from the package's launcher intent, starts
 * the matching page for each of its five entries when they are clicked in order. It also checks
 * the application's splashShown flag before each click: the flag stays false for the first three
 * entries and is true after that.
 */
package com.s56o2.yv67.n98w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.s56o2.yv67.n98w.app.MyApplication;
import com.s56o2.yv67.n98w.only_watch.OnlyWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensEachEntry() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.s56o2.yv67.n98w");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        int[] ids = {R.id.tv_only_watch, R.id.tv_pro, R.id.tv_record, R.id.tv_record_to_text, R.id.tv_my_record};
        Class<?>[] pages = {OnlyWatchActivity.class, ProVipActivity.class, RecordModeActivity.class, RecordToTextActivity.class, RecordHistoryActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // The flag is checked before each click. It is false for i = 0, 1 and 2 and true
            // before i = 3, so the click on tv_record (i = 2) is the one that sets it.
            assertEquals(i > 2, MyApplication.getInstance().splashShown);
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // page that this click started.
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(MyApplication.getInstance().splashShown);
    }
}
