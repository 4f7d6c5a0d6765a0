/*
 * Opens OrderDetailActivity on a RecordResult passed in the intent and checks what the page shows
 * and does. For a pro user with a recording that means playback, copy and Word export; for a
 * text-only record it means the gated menus and the purchase flow; a third test covers rename and
 * delete against the default Realm. Preferences are wiped before each test, so a pro flag set by
 * one test does not reach the next. The static click and visibility helpers are package-visible
 * and are reused by RealTimeChangeActivityTest.
 */
package com.s56o2.yv67.n98w;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
    }

    /**
     * The record is a plain object, not held in Realm, and is sent as the recordResult extra; an
     * empty path gives a record with no audio.
     */
    private OrderDetailActivity open(String path) {
        RecordResult record = new RecordResult();
        record.setFileName("会议");
        record.setContent("你好世界。");
        record.setFilePath(path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent.putExtra("recordResult", record)).setup().get();
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, such as dialogs or
     * player callbacks, before the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int icon(Activity activity) {
        // Compares the resource id the drawable was created from, which tells the play and pause
        // icons apart without inspecting pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordingPlaysCopiesAndExports() throws Exception {
        // 2 s of silence, 16 kHz mono 16-bit
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.wav");
        // 44 header bytes plus 64000 data bytes, which is 16000 samples per second times 2 bytes
        // times 2 seconds; allocate() zero-fills the data, which is silence.
        ByteBuffer b = ByteBuffer.allocate(44 + 64000).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size (36 + data), a fmt chunk of 16 bytes, format 1, one
        // channel, 16000 Hz, byte rate 32000 (16000 × 2), block align 2, 16 bits, then the data
        // size.
        b.put("RIFF".getBytes()).putInt(36 + 64000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(64000);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(b.array());
        }
        // The shadow player needs media info for each data source it is given; 2000 ms is what the
        // page formats as 00:02, and 0 means no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Set before the page is built, because the bottom menu is asserted visible straight after
        // creation.
        ProUtils.setProVip(true);
        OrderDetailActivity activity = open(wav.getPath());
        assertEquals("会议", ((TextView) activity.findViewById(R.id.tvPageTitle)).getText().toString());
        assertEquals("你好世界。", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.clBottomMenu));

        click(activity, R.id.ivPlay);
        assertEquals(R.mipmap.ic_pause, icon(activity));
        click(activity, R.id.ivPlay);
        assertEquals(R.mipmap.ic_play, icon(activity));

        click(activity, R.id.flCopy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("你好世界。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The export must write the content as UTF-8 into a .doc named after the record in the
        // text directory, then start a chooser whose wrapped intent is a send.
        click(activity, R.id.flExportWord);
        File doc = new File(StorageUtils.getTextDir(activity), "会议.doc");
        assertEquals("你好世界。", new String(Files.readAllBytes(doc.toPath()), "UTF-8"));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void textOnlyRecordForNonProUser() {
        OrderDetailActivity activity = open("");
        assertEquals(View.GONE, visibility(activity, R.id.clPlayer));
        assertEquals(View.GONE, visibility(activity, R.id.clBottomMenu));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvWatchAd));

        click(activity, R.id.tvFreeVip);
        assertEquals(View.VISIBLE, visibility(activity, R.id.clVipCoupon));
        click(activity, R.id.ivMonthCoupon);
        Intent pro = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ProVipActivity.class.getName(), pro.getComponent().getClassName());

        // Pro is switched on before the result is delivered, because the page checks membership
        // when the result arrives and then swaps the no-VIP menu for the full one.
        ProUtils.setProVip(true);
        shadowOf(activity).receiveResult(pro, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.clBottomMenu));
        assertEquals(View.GONE, visibility(activity, R.id.clNoVipMenu));
    }

    @Test
    public void renameAndDeleteTouchTheTranscriptNotTheRecordingOfTheSameName() {
        Realm realm = Realm.getDefaultInstance();
        // Two records share the name: one plain, and one with hasChange set, which the page is
        // expected to treat as the transcript.
        realm.executeTransaction(r -> {
            r.createObject(RecordResult.class).setFileName("会议");
            RecordResult transcript = r.createObject(RecordResult.class);
            transcript.setFileName("会议");
            transcript.setHasChange(true);
        });
        OrderDetailActivity activity = open("");
        click(activity, R.id.ivMoreMenu);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRenameRecord));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileTitle)).setText("纪要");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ivSure));
        // The record now called 纪要 is the hasChange one.
        assertTrue(realm.where(RecordResult.class).equalTo("fileName", "纪要").findFirst().isHasChange());
        click(activity, R.id.ivMoreMenu);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteRecord));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete));
        // After the delete one record remains and it is the plain one, so the delete also went to
        // the transcript.
        assertEquals(1, realm.where(RecordResult.class).findAll().size());
        assertFalse(realm.where(RecordResult.class).findFirst().isHasChange());
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
