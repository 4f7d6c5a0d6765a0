/*
 * Robolectric tests of the browse-only pages. They open OnlyWatchActivity and its about, notice
 * and contact pages, tap views, and check which intent each tap starts, its extras and whether the
 * page finishes. Each tap through the helper first moves the system clock one second, so
 * BaseActivity's fast-click window has passed. tapNow taps without moving the clock, to show that
 * a tap inside the window starts nothing. The static last-tap time is reset before each test,
 * since it would otherwise carry over from earlier tests.
 */
package com.s56o2.yv67.n98w;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.s56o2.yv67.n98w.only_watch.OnlyAboutActivity;
import com.s56o2.yv67.n98w.only_watch.OnlyWatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowseModeTest {

    /** The last accepted tap is kept statically, while each test starts the clock anew. */
    @Before
    public void forgetLastTap() {
        // Set to a time in the past, so the first tap of each test is not taken as a repeat.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", -1000L);
    }

    private OnlyWatchActivity openBrowseMode() {
        OnlyWatchActivity activity = Robolectric.buildActivity(OnlyWatchActivity.class).setup().get();
        // Runs the tasks the activity posted during setup before any tap.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps once the fast-click window has passed; idling lets the binding's own debounce reset. */
    private Intent tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return tapNow(activity, id);
    }

    private Intent tapNow(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns null when the tap started nothing, which the fast-click tests assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardsOpenTheirArticles() {
        OnlyWatchActivity activity = openBrowseMode();
        // The four arrays are index-aligned: card i must open the article with picture, title and
        // text i.
        int[] cards = {R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four};
        int[] pictures = {R.mipmap.detail_three_fragment_one, R.mipmap.detail_three_fragment_two,
                R.mipmap.detail_three_fragment_three, R.mipmap.adv_three_fragment_detail_item5};
        String[] titles = {"人生必看经典电影", "NBA名人堂入选标准是什么？", "中国最幽默的7种方言？", "漠河之旅：圆梦中国北极！"};
        int[] texts = {R.string.tab_three_detail_info_one, R.string.tab_three_detail_info_two,
                R.string.tab_three_detail_info_three, R.string.three_fragment_detail_item5};
        for (int i = 0; i < cards.length; i++) {
            Intent intent = tap(activity, cards[i]);
            assertEquals(EveryDayImageContentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pictures[i], intent.getIntExtra("src", 0));
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertEquals(activity.getString(texts[i]), intent.getStringExtra("text"));
        }

        // Builds the article from the intent a fresh tap produced and checks that it shows the
        // title and text it was given.
        Activity article = Robolectric.buildActivity(EveryDayImageContentActivity.class, tap(activity, R.id.cl_function_two)).setup().get();
        assertEquals(titles[1], ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(texts[1]), ((TextView) article.findViewById(R.id.tv_text)).getText().toString());
        tap(article, R.id.tv_back);
        assertTrue(article.isFinishing());
    }

    @Test
    public void longCardShowsItsPictureAtScreenWidth() {
        Intent intent = tap(openBrowseMode(), R.id.cl_function_five);
        assertEquals(EveryDayLongActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.mipmap.adv_three_fragment_detail_item6, intent.getIntExtra("src", 0));

        Activity page = Robolectric.buildActivity(EveryDayLongActivity.class, intent).setup().get();
        int screenWidth = page.getResources().getDisplayMetrics().widthPixels;
        // Idles after setup so the picture's size is set before it is read.
        shadowOf(getMainLooper()).idle();
        View picture = page.findViewById(R.id.iv_long);
        assertEquals(screenWidth, picture.getWidth());
        // The expected height is the width times 6780 over 1125 in integer arithmetic; for
        // example, a width of 1080 gives 7322400 / 1125 = 6508.
        assertEquals(screenWidth * 6780 / 1125, picture.getHeight());
        tap(page, R.id.tv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fromTheLauncherHeaderLinksOpenAboutAndTheFullApp() {
        // Starts the splash from the package's launcher intent; the test checks the header that
        // this entry produces.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.s56o2.yv67.n98w");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        OnlyWatchActivity activity = Robolectric.buildActivity(OnlyWatchActivity.class, tap(splash, R.id.tv_only_watch)).setup().get();
        // Entered from the launcher, browse mode shows the cl_top_two header with its links
        // instead of cl_top.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_top_two).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_top).getVisibility());
        assertEquals(OnlyAboutActivity.class.getName(), tap(activity, R.id.tv_base).getComponent().getClassName());
        // About opens on top and leaves browse mode running, while tv_connect opens the splash and
        // finishes browse mode.
        assertTrue(!activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), tap(activity, R.id.tv_connect).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterEnteringTheAppBrowseModeShowsBackWhichCloses() {
        // Tapping tv_record on the splash first is what makes the browse mode opened later show
        // cl_top.
        tap(Robolectric.buildActivity(SplashActivity.class).setup().get(), R.id.tv_record);
        OnlyWatchActivity activity = openBrowseMode();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_top_two).getVisibility());
        tap(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondTapWithinTheFastClickWindowOpensNothing() {
        OnlyWatchActivity activity = openBrowseMode();
        assertEquals(EveryDayImageContentActivity.class.getName(), tap(activity, R.id.cl_function_one).getComponent().getClassName());
        // Without moving the clock, a repeat tap and a tap on another view both start nothing;
        // once the window passes, tv_base works.
        assertNull(tapNow(activity, R.id.cl_function_one));
        assertNull(tapNow(activity, R.id.tv_base));
        assertEquals(OnlyAboutActivity.class.getName(), tap(activity, R.id.tv_base).getComponent().getClassName());
    }

    @Test
    public void aboutOpensNoticeContactAgreementAndPrivacy() {
        Activity about = Robolectric.buildActivity(OnlyAboutActivity.class).setup().get();
        assertEquals(PrecautionsActivity.class.getName(), tap(about, R.id.rl_about_notice).getComponent().getClassName());
        assertEquals(CallUsActivity.class.getName(), tap(about, R.id.rl_setting_score).getComponent().getClassName());
        Intent agreement = tap(about, R.id.rl_setting_invited);
        Intent privacy = tap(about, R.id.rl_test_google);
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Agreement and privacy are both ACTION_VIEW intents but must carry different Uris.
        assertNotEquals(agreement.getData(), privacy.getData());
        // Back inside the window is ignored and the page stays open; after the clock moves, it
        // finishes.
        assertNull(tapNow(about, R.id.iv_back));
        assertTrue(!about.isFinishing());
        tap(about, R.id.iv_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void noticeAndContactPagesShowTextAndClose() {
        Activity notice = Robolectric.buildActivity(PrecautionsActivity.class).setup().get();
        // Checks only that the texts contain a key word or an @, not their full wording.
        assertTrue(((TextView) notice.findViewById(R.id.tv_notice)).getText().toString().contains("录音"));
        tap(notice, R.id.ivPageBack);
        assertTrue(notice.isFinishing());
        Activity contact = Robolectric.buildActivity(CallUsActivity.class).setup().get();
        assertTrue(((TextView) contact.findViewById(R.id.tv_email)).getText().toString().contains("@"));
        tap(contact, R.id.tv_back);
        assertTrue(contact.isFinishing());
    }
}
