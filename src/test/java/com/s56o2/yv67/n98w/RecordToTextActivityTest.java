/*
 * Drives the transcription-order screen end to end under Robolectric. Each test seeds Realm with
 * RecordResult rows or MediaStore audio entries, starts the activity, and clicks through its
 * picker, pay and row-menu dialogs. It then checks Realm, the SPUtils counter, toasts and the
 * activities started. Recognition results arrive through deliverResult on the SpeechRecognizer
 * instance, and the main looper is idled so posted work runs. The helpers share the activity and
 * realm fields, so any seeding the first screen render must see has to happen before start().
 */
package com.s56o2.yv67.n98w;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.cloud.SpeechRecognizer;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class RecordToTextActivityTest {
    private Realm realm;
    private RecordToTextActivity activity;

    @Before
    public void setUp() {
        // Wipes stored preferences, including the change_ad_count value read later, so no test
        // sees another test's counter.
        SPUtils.getInstance().clear(true);
        realm = Realm.getDefaultInstance();
    }

    private void add(String name, boolean transcript, long time, String path) {
        // Writes one record in a single transaction. The time value goes into both changeTime and
        // fileTime, and the assertions expect the list newest first by it. The content always has
        // two lines, so tests can check that rows show only the first.
        realm.executeTransaction(r -> {
            RecordResult record = r.createObject(RecordResult.class);
            record.setFileName(name);
            record.setHasChange(transcript);
            record.setChangeTime(time);
            record.setFileTime(time);
            record.setFilePath(path);
            record.setContent(name + "说\n第二行");
        });
    }

    // Half a second of 16 kHz mono 16-bit WAV.
    private String wav() throws Exception {
        // After the 44-byte header, 16000 data bytes ÷ (16000 samples/s × 2 bytes) = 0.5 s. Every
        // byte is zero, and the returned path is stored on a record.
        File file = new File(StorageUtils.getRecordDir(RuntimeEnvironment.getApplication()), "memo.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[44 + 16000]);
        }
        return file.getPath();
    }

    private void start() {
        // setup() runs create, start and resume; idling afterwards lets anything the activity
        // posted to the main looper finish before assertions.
        activity = Robolectric.buildActivity(RecordToTextActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Looks only at the most recently shown dialog, so it must be called after the click that
     * opens the dialog in question and before another dialog appears.
     */
    private static <V extends View> V dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    /**
     * Id 0 returns the whole row view, which is what tests click to select or open an item. The
     * holder exists only for laid-out positions, so the row must already be bound.
     */
    private static View row(RecyclerView rv, int position, int id) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Opens the picker behind openId, selects its first row and presses confirm. Each click idles,
     * so every dialog is shown before the next lookup.
     */
    private void pickFirstAndConfirm(int openId) {
        click(activity.findViewById(openId));
        click(row(dialogView(R.id.rvContent), 0, 0));
        click(dialogView(R.id.ivSure));
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the first record with exactly that fileName, or null, which is how tests prove
     * renames and deletes.
     */
    private RecordResult named(String name) {
        return realm.where(RecordResult.class).equalTo("fileName", name).findFirst();
    }

    @Test
    public void listsTranscriptsNewestFirstAndImportsOnlyMp3() {
        // Only records with the changed flag set count as transcripts, so the title expects 2 and
        // leaves out 录音. 新 (time 2) sorts above 旧 (time 1).
        add("旧", true, 1, "");
        add("新", true, 2, "");
        add("录音", false, 3, "");
        // Of these three entries only a.mp3 is expected in the import list: b.wav is left out, and
        // so is the upper-case c.MP3.
        for (String name : new String[]{"a.mp3", "b.wav", "c.MP3"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            // 61000 ms is 61 s, shown below as 01:01.
            values.put(MediaStore.Audio.Media.DURATION, 61000);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        start();
        assertEquals("转写订单(2)", text(activity.tvPageTitle));
        assertEquals(View.GONE, activity.tvEmpty.getVisibility());
        assertEquals("新", text(row(activity.rvContent, 0, R.id.tvName)));
        // The content 新说\n第二行 is shown as 新说, its first line only.
        assertEquals("新说", text(row(activity.rvContent, 0, R.id.tvContent)));
        assertEquals("旧", text(row(activity.rvContent, 1, R.id.tvName)));

        click(activity.findViewById(R.id.flImportMedia));
        RecyclerView media = dialogView(R.id.rvContent);
        assertEquals(1, media.getAdapter().getItemCount());
        assertEquals("a.mp3", text(row(media, 0, R.id.tvName)));
        assertEquals("01:01", text(row(media, 0, R.id.tvDuration)));
        // Confirming with nothing selected shows a toast instead of proceeding; a later click on
        // the row marks it selected.
        click(dialogView(R.id.ivSure));
        assertTrue(ShadowToast.showedCustomToast("请选择要导入的音频", android.R.id.message));
        click(row(media, 0, 0));
        assertEquals(View.VISIBLE, row(media, 0, R.id.ivSelect).getVisibility());
    }

    /**
     * A non-pro user who picks an existing recording is offered the pro page (request code 1) or a
     * single pay that counts into change_ad_count. At 4 the pay goes through and raises the
     * counter to 5. At 5 the counter stays put, and the upgrade button opens the pro page with
     * request code 5.
     */
    @Test
    public void nonProPaysWithProPageOrFiveAds() throws Exception {
        add("memo", false, 1, wav());
        start();
        assertEquals("转写订单(0)", text(activity.tvPageTitle));
        assertEquals(View.VISIBLE, activity.tvEmpty.getVisibility());

        pickFirstAndConfirm(R.id.flExistRecord);
        click(dialogView(R.id.tvOpenPro));
        ShadowActivity.IntentForResult pro = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pro.requestCode);
        assertEquals(ProVipActivity.class.getName(), pro.intent.getComponent().getClassName());

        SPUtils.getInstance().put("change_ad_count", 4);
        click(dialogView(R.id.tvSingPay));
        assertEquals(5, SPUtils.getInstance().getInt("change_ad_count"));
        // The last flag true completes recognition, and the text is saved to a new record named
        // after the source with the 订单 suffix.
        SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"好\"}]}]}", true);
        assertEquals("好", named("memo-订单").getContent());

        pickFirstAndConfirm(R.id.flExistRecord);
        click(dialogView(R.id.tvSingPay));
        assertEquals(5, SPUtils.getInstance().getInt("change_ad_count"));
        click(dialogView(R.id.tvUpdatePro));
        assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Picking the same recording twice yields 订单 and then 订单1, so a clashing name gets a numeric
     * suffix. Each finished transcript opens OrderDetailActivity.
     */
    @Test
    public void proPickIsTranscribedSavedAndOpened() throws Exception {
        ProUtils.setProVip(true);
        add("memo", false, 1, wav());
        start();
        for (String expected : new String[]{"memo-订单", "memo-订单1"}) {
            pickFirstAndConfirm(R.id.flExistRecord);
            // After confirming, the latest dialog's list still holds the one record.
            assertEquals(1, ((RecyclerView) dialogView(R.id.rvContent)).getAdapter().getItemCount());
            // Reopening the picker and dismissing it while recognition is pending must not stop
            // the result from being saved.
            click(activity.findViewById(R.id.flExistRecord));
            click(dialogView(R.id.ivDismiss));
            // Partial results with sn 1 and 2 are joined in order; only the call with the last
            // flag true saves 你好世界.
            SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]}]}", false);
            SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"世界\"}]}]}", true);
            idle();
            assertEquals("你好世界", named(expected).getContent());
            assertEquals(OrderDetailActivity.class.getName(), nextStarted());
        }
        assertEquals("转写订单(2)", text(activity.tvPageTitle));
        // The second transcript is newer, so it is row 0; clicking a row opens its detail screen.
        assertEquals("memo-订单1", text(row(activity.rvContent, 0, R.id.tvName)));
        click(row(activity.rvContent, 0, 0));
        assertEquals(OrderDetailActivity.class.getName(), nextStarted());
    }

    @Test
    public void rowMenuSharesRenamesAndDeletes() throws Exception {
        add("甲", true, 2, "");
        add("乙", true, 1, "");
        start();
        // Row 0 is 甲 because its time 2 is newer. For a non-pro user the menu shows the pro badge,
        // and share first opens the pro page with request code 2.
        click(row(activity.rvContent, 0, R.id.ivMore));
        assertEquals(View.VISIBLE, dialogView(R.id.ivPro).getVisibility());
        click(dialogView(R.id.flShareRecord));
        ShadowActivity.IntentForResult pro = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, pro.requestCode);
        ProUtils.setProVip(true);
        // Becoming pro and returning RESULT_OK resumes the share. The full content is written as
        // 甲.txt in UTF-8 under the text directory, and an ACTION_SEND intent is carried as
        // EXTRA_INTENT of the started intent.
        shadowOf(activity).receiveResult(pro.intent, Activity.RESULT_OK, null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File txt = new File(StorageUtils.getTextDir(activity), "甲.txt");
        assertEquals("甲说\n第二行", new String(Files.readAllBytes(txt.toPath()), "UTF-8"));

        click(row(activity.rvContent, 0, R.id.ivMore));
        click(dialogView(R.id.tvRenameRecord));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText title = rename.findViewById(R.id.etFileTitle);
        // The clear button empties the title, sets the count to 0 and hides itself.
        click(rename.findViewById(R.id.ivDeleteWord));
        assertEquals("0", text(rename.findViewById(R.id.tvWordCount)));
        assertEquals(View.GONE, rename.findViewById(R.id.ivDeleteWord).getVisibility());
        // A blank title and a name used by another record are each refused with a toast. Keeping
        // the record's own name closes the dialog and leaves the record as it was.
        title.setText("  ");
        click(rename.findViewById(R.id.ivSure));
        assertTrue(ShadowToast.showedCustomToast("请输入标题", android.R.id.message));
        title.setText("乙");
        click(rename.findViewById(R.id.ivSure));
        assertTrue(ShadowToast.showedCustomToast("该名称已存在", android.R.id.message));
        title.setText("甲");
        click(rename.findViewById(R.id.ivSure));
        assertFalse(rename.isShowing());
        assertNotNull(named("甲"));

        click(row(activity.rvContent, 0, R.id.ivMore));
        click(dialogView(R.id.tvRenameRecord));
        EditText title2 = dialogView(R.id.etFileTitle);
        // The count follows the text: one character gives 1.
        title2.setText("丙");
        assertEquals("1", text(dialogView(R.id.tvWordCount)));
        click(dialogView(R.id.ivSure));
        assertNotNull(named("丙"));
        assertNull(named("甲"));
        assertEquals("丙", text(row(activity.rvContent, 0, R.id.tvName)));

        click(row(activity.rvContent, 0, R.id.ivMore));
        click(dialogView(R.id.tvDeleteRecord));
        assertEquals("确定删除该订单吗？", text(dialogView(R.id.tvContent)));
        // Deleting asks for confirmation, then removes the record and lowers the title count;
        // deleting the last one shows the empty view.
        click(dialogView(R.id.tvDelete));
        assertNull(named("丙"));
        assertEquals("转写订单(1)", text(activity.tvPageTitle));
        click(row(activity.rvContent, 0, R.id.ivMore));
        click(dialogView(R.id.tvDeleteRecord));
        click(dialogView(R.id.tvDelete));
        assertEquals(View.VISIBLE, activity.tvEmpty.getVisibility());
    }

    @Test
    public void importedMp3ReachesTheRecognizerAsPcm() throws Exception {
        ProUtils.setProVip(true);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.mp3");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The insert returns the new entry's URI. Querying its DATA column gives the file path,
        // where the audio is then written.
        Cursor row = resolver.query(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        row.moveToFirst();
        File mp3 = new File(row.getString(0));
        mp3.getParentFile().mkdirs();
        // lavfi's sine source with duration=1 yields one second of tone encoded to the mp3 path.
        // Exit code 0 is asserted before the screen starts.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=1", mp3.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        start();
        SpeechRecognizer before = SpeechRecognizer.getRecognizer();
        pickFirstAndConfirm(R.id.flImportMedia);
        File decoded = new File(cache, "transcribe.wav");
        // Polls up to 100 times at 100 ms, about 10 s, until a new recognizer exists, it has
        // stopped listening and the temporary transcribe.wav is gone. The decode does not finish
        // inside idle() alone, hence the sleeps.
        for (int i = 0; i < 100 && (SpeechRecognizer.getRecognizer() == before || SpeechRecognizer.getRecognizer().isListening() || decoded.exists()); i++) {
            Thread.sleep(100);
            idle();
        }
        // One second of 16 kHz mono 16-bit PCM, written from a decoded copy that is gone again.
        assertEquals(32000, SpeechRecognizer.getRecognizer().getWrittenAudio().length);
        assertFalse(decoded.exists());
        SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"歌\"}]}]}", true);
        idle();
        // The saved name is the display name plus 订单.
        assertEquals("歌", named("song.mp3-订单").getContent());
        assertEquals(OrderDetailActivity.class.getName(), nextStarted());
    }
}
