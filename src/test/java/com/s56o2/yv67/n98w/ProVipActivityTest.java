/*
 * Exercises ProVipActivity's plan picker, payment, restore, renewal and links.
 * PayUtil.setPaidForTest decides whether a payment succeeds, and ProUtils holds membership and
 * expiry. Each test opens the page through setup(), and tests that open a second page first pause
 * and stop the earlier one. After each test the paid flag and the preferences are reset.
 */
package com.s56o2.yv67.n98w;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.s56o2.yv67.n98w.util.ProUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProVipActivityTest {
    /**
     * The three arrays are parallel: PRICES[i] appears in MONEY[i] for plan card PLANS[i]. For
     * indexes 0 to 2 the same index is the plan passed to ProUtils.calculateExpireDate, as in
     * calculateExpireDate(today(), 1) for the three-month card.
     */
    private static final int[] PLANS = {R.id.clSixMonthPro, R.id.clThreeMonthPro, R.id.clYearPro, R.id.clPro};
    private static final int[] MONEY = {R.id.tvSixMonthMoney, R.id.tvThreeMonthMoney, R.id.tvYearMoney, R.id.tvProMoney};
    private static final String[] PRICES = {"36.9", "36", "69", "129"};

    @After
    public void reset() {
        PayUtil.setPaidForTest(false);
        SPUtils.getInstance().clear(true);
    }

    private ActivityController<ProVipActivity> start() {
        return Robolectric.buildActivity(ProVipActivity.class).setup();
    }

    private ProVipActivity open() {
        return start().get();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Uses the same yyyy.MM.dd pattern as stored expiry dates such as 2020.01.01, so results
     * compare as plain strings.
     */
    private String today() {
        return TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
    }

    @Test
    public void showsPricesAndSelectingPlanSetsAmount() {
        ProVipActivity a = open();
        for (int i = 0; i < 4; i++) assertEquals(PRICES[i], text(a, MONEY[i]));
        assertEquals("约1.23元/天", text(a, R.id.tv_every_day_price));
        // Going from the last card down makes every click change the selection, ending on index 0.
        for (int i = 3; i >= 0; i--) {
            click(a, PLANS[i]);
            assertEquals(PRICES[i] + "元", text(a, R.id.tvPayMoney));
            for (int j = 0; j < 4; j++) {
                // Only the selected plan's price is drawn in cl_17171A; every other price is
                // white.
                int colour = a.getColor(j == i ? R.color.cl_17171A : R.color.white);
                assertEquals(colour, ((TextView) a.findViewById(MONEY[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void unpaidPaymentAndRestoreChangeNothing() {
        ProVipActivity a = open();
        click(a, R.id.lnOpenProNow);
        click(a, R.id.tvRestore);
        assertFalse(ProUtils.isPro());
        // An empty expiry shows that nothing was written when the payment did not go through.
        assertEquals("", ProUtils.getExpireDate());
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidPlanSetsExpiryFromTodayWhenExpired() {
        PayUtil.setPaidForTest(true);
        for (int plan = 0; plan < 4; plan++) {
            // Each plan starts from fresh preferences holding a timed membership that expired in
            // 2020, which is why the no-VIP card shows.
            SPUtils.getInstance().clear(true);
            ProUtils.setTimedVip(true);
            ProUtils.setExpireDate("2020.01.01");
            ActivityController<ProVipActivity> c = start();
            ProVipActivity a = c.get();
            assertEquals(View.VISIBLE, a.findViewById(R.id.clNoVip).getVisibility());
            click(a, PLANS[plan]);
            click(a, R.id.lnOpenProNow);
            // Index 3 leaves the stored expiry as it was; the timed plans count from today because
            // the old date has passed, for example three months from today for index 1.
            String expected = plan == 3 ? "2020.01.01" : ProUtils.calculateExpireDate(today(), plan);
            assertEquals(expected, ProUtils.getExpireDate());
            assertTrue(ProUtils.isPro());
            // A paid purchase returns RESULT_OK to the caller and closes the page.
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
            // Stopped as a finished page is: two icon rows polling at once keep idle() busy forever.
            c.pause().stop();
        }
    }

    @Test
    public void fromTheLauncherABuyerRenewsTheHighlightedPlanEachTime() {
        PayUtil.setPaidForTest(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.tv_pro);
        // The intent the splash screen fires is reused for both pro pages, so they start as they
        // would from the launcher.
        Intent proPage = shadowOf(splash).getNextStartedActivity();
        ActivityController<ProVipActivity> bought = Robolectric.buildActivity(ProVipActivity.class, proPage).setup();
        click(bought.get(), R.id.clThreeMonthPro);
        click(bought.get(), R.id.lnOpenProNow);
        bought.pause().stop();

        // The first purchase gives three months from today.
        String expiry = ProUtils.calculateExpireDate(today(), 1);
        ProVipActivity a = Robolectric.buildActivity(ProVipActivity.class, proPage).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.clRenew).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.clNoVip).getVisibility());
        assertEquals("到期时间：" + expiry, text(a, R.id.tvExpireDate));
        click(a, R.id.clThreeMonthPro);
        click(a, R.id.tvRenewNow);
        // A renewal counts on from the current expiry, not from today.
        expiry = ProUtils.calculateExpireDate(expiry, 1);
        assertEquals("到期时间：" + expiry, text(a, R.id.tvExpireDate));
        assertTrue(ShadowToast.showedCustomToast("续费成功", android.R.id.message));
        assertFalse(a.isFinishing());
        // The plan is reset to six months: the page shows it, and the next tap buys it.
        assertEquals(PRICES[0] + "元", text(a, R.id.tvPayMoney));
        assertEquals(a.getColor(R.color.cl_17171A), ((TextView) a.findViewById(MONEY[0])).getCurrentTextColor());
        click(a, R.id.tvRenewNow);
        // With no card tapped after the reset, the renewal adds six months to the date just set.
        assertEquals(ProUtils.calculateExpireDate(expiry, 0), ProUtils.getExpireDate());
    }

    @Test
    public void aTimedMemberWhoRestoresGetsNoRenewCard() {
        PayUtil.setPaidForTest(true);
        ProUtils.setTimedVip(true);
        ProUtils.setExpireDate("2099.01.01");
        ActivityController<ProVipActivity> c = start();
        // Restore while paid; the page opened afterwards must still hide the renew card for this
        // timed member.
        click(c.get(), R.id.tvRestore);
        c.pause().stop();
        assertEquals(View.GONE, open().findViewById(R.id.clRenew).getVisibility());
    }

    @Test
    public void termsAndPrivacyOpenWebPage() {
        ProVipActivity a = open();
        click(a, R.id.tvTermUse);
        Intent terms = shadowOf(a).getNextStartedActivity();
        click(a, R.id.tvPrivacyPolicy);
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(NetWebActivity.class.getName(), terms.getComponent().getClassName());
        // pageValue 1 opens the terms and 2 the privacy page; the default 0 would show that the
        // extra was missing.
        assertEquals(1, terms.getIntExtra("pageValue", 0));
        assertEquals(2, privacy.getIntExtra("pageValue", 0));
    }

    @Test
    public void backIgnoredUntilArrowShows() {
        ProVipActivity a = open();
        // The first back press is swallowed; after two seconds of looper time the back arrow
        // shows, and back then closes the page.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivPageBack).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
