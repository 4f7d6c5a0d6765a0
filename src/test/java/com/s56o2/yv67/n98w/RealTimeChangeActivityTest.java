/*
 * Drives RealTimeChangeActivity by feeding the speech recognizer results, end-of-speech and
 * errors. It also moves the main looper's clock, so the on-screen timer and the 60-second limit
 * for non-VIP users come into play. Saving writes a RecordResult into the activity's Realm and
 * opens OrderDetailActivity. Every test starts with cleared preferences and a freshly started
 * activity.
 */
package com.s56o2.yv67.n98w;

import static com.s56o2.yv67.n98w.OrderDetailActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.ProUtils;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RealTimeChangeActivityTest {
    private RealTimeChangeActivity activity;
    private SpeechRecognizer recognizer;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        activity = start();
        // Fetched after the activity has started, the same way save() does.
        recognizer = SpeechRecognizer.getRecognizer();
    }

    // Robolectric reports the window as GONE, which keeps a Chronometer from ticking.
    private static RealTimeChangeActivity start() {
        RealTimeChangeActivity started = Robolectric.buildActivity(RealTimeChangeActivity.class).setup().get();
        started.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return started;
    }

    private static String result(int sn, String word) {
        // Builds the JSON for one recognizer result: sn is the given number, ls is false, and the
        // word is the only w entry.
        return "{\"sn\":" + sn + ",\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"" + word + "\"}]}]}";
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void advance(int seconds) {
        // idleFor moves the looper clock forward and runs every task due in that span, which is
        // what lets the chronometer and the time limit fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Starts a new activity on the same Realm, so earlier saves stay and decide the next default
     * name; the saved content gains a trailing 。, so the lookup adds it.
     */
    private RecordResult save(String word) {
        activity = start();
        SpeechRecognizer.getRecognizer().deliverResult(result(1, word), false);
        click(activity, R.id.ivRecordState);
        return activity.realm.where(RecordResult.class).equalTo("content", word + "。").findFirst();
    }

    @Test
    public void showsResultsPausesAndSaves() {
        recognizer.deliverResult(result(1, "你好"), false);
        recognizer.deliverResult(result(2, "世界"), false);
        // A second result with sn 2 replaces the first, so 世界 is gone; the full stop follows the
        // final result.
        recognizer.deliverResult(result(2, "朋友"), true);
        assertEquals("你好朋友。", text(R.id.tvContent));

        advance(3);
        click(activity, R.id.ivPauseRecord);
        String shown = text(R.id.tvCountTimer);
        // End of speech while paused must not restart listening.
        recognizer.deliverEndOfSpeech();
        assertFalse(recognizer.isListening());
        advance(5);
        // Five seconds spent paused leave the timer unchanged.
        assertEquals(shown, text(R.id.tvCountTimer));
        click(activity, R.id.ivPauseRecord);
        assertTrue(recognizer.isListening());
        // A no-data error does not stop listening.
        recognizer.deliverError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
        assertTrue(recognizer.isListening());

        click(activity, R.id.ivRecordState);
        RecordResult saved = activity.realm.where(RecordResult.class).findFirst();
        assertEquals("新建订单", saved.getFileName());
        assertEquals("你好朋友。", saved.getContent());
        assertTrue(saved.isHasChange());
        // About 3 s were recorded before the pause; the 5 s paused are not counted, so the
        // duration stays under 5000 ms.
        assertTrue(saved.getFileDuration() >= 3000 && saved.getFileDuration() < 5000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Each save that hits an existing default name gets the next number appended.
        assertEquals("新建订单1", save("再见").getFileName());
        assertEquals("新建订单2", save("明天").getFileName());
    }

    @Test
    public void cancelCloses() {
        click(activity, R.id.ivCancelRecord);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonVipStopsAtSixtySecondsUntilPurchase() {
        advance(59);
        // No limit dialog appears until the 60 seconds have passed.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        advance(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOpenPro).performClick();
        ShadowActivity.IntentForResult pro = shadowOf(activity).getNextStartedActivityForResult();
        // 17 is the request code the limit dialog uses for the pro page.
        assertEquals(17, pro.requestCode);
        advance(10);
        String stopped = text(R.id.tvCountTimer);
        // The timer stays stopped at one minute while the purchase is pending.
        assertEquals("01:00", stopped);

        ProUtils.setProVip(true);
        // After pro is set and the result arrives, the timer runs again from 01:00, the dialog
        // closes and end of speech restarts listening.
        shadowOf(activity).receiveResult(pro.intent, Activity.RESULT_OK, null);
        advance(5);
        assertEquals("01:05", text(R.id.tvCountTimer));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        recognizer.deliverResult(result(2, "会员继续"), true);
        recognizer.deliverEndOfSpeech();
        assertTrue(recognizer.isListening());
        click(activity, R.id.ivRecordState);
        assertTrue(activity.realm.where(RecordResult.class).findFirst().getFileDuration() >= 65000);
    }

    @Test
    public void freeUserAtTheLimitCannotResumeAndSavesThroughFinish() {
        recognizer.deliverResult(result(1, "你好"), false);
        advance(61);
        // Dismissing the dialog without buying leaves the limit in force: resume does nothing and
        // the dialog comes back.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.ivPauseRecord);
        advance(5);
        assertEquals("01:00", text(R.id.tvCountTimer));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.tvFinishRecord).performClick();
        RecordResult saved = activity.realm.where(RecordResult.class).findFirst();
        assertEquals("你好。", saved.getContent());
        // The duration stays near the 60 s limit even though 66 s of looper time passed.
        assertTrue(saved.getFileDuration() >= 60000 && saved.getFileDuration() < 62000);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
