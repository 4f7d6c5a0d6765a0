/*
 * Tests RecordHistoryActivity, the list of recordings stored as RecordResult rows in the default
 * Realm, with their audio files in StorageUtils' storage directory. add() writes a one-second WAV
 * and its row, and every test seeds data this way before start() builds the page. row() and icon()
 * reach into laid-out RecyclerView rows, and dialog buttons are pressed through ShadowDialog's
 * latest dialog. Slow work such as voice change and export is awaited by waitFor(), which sleeps
 * in real time. The MP3 voice change and the video checks run ffmpeg and ffprobe, which must be on
 * the path.
 */
package com.s56o2.yv67.n98w;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class RecordHistoryActivityTest {
    private File dir;
    private Realm realm;
    private RecordHistoryActivity activity;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        realm = Realm.getDefaultInstance();
        // Files are written here directly, and file paths are checked against this same directory.
        dir = StorageUtils.getStorageDir(RuntimeEnvironment.getApplication());
    }

    // A one-second 440 Hz tone, 16 kHz mono 16-bit.
    private void add(String name, long time) throws Exception {
        File file = new File(dir, name + ".wav");
        // 44 header bytes plus 32000 data bytes: 16000 samples of 2 bytes each, which is one
        // second.
        ByteBuffer b = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(32000);
        // Sample i is 8000 · sin(2π · 440 · i / 16000): 0 at i = 0 and peaking at ±8000, well
        // inside the 16-bit range of ±32767; the 16000 samples fill the data exactly.
        for (int i = 0; i < 16000; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // fileTime sets the list order, newest first, and the 1000 ms duration matches the file.
        realm.executeTransaction(r -> {
            RecordResult record = r.createObject(RecordResult.class);
            record.setFileName(name);
            record.setFilePath(file.getAbsolutePath());
            record.setFileTime(time);
            record.setFileDuration(1000);
        });
    }

    private void start() {
        activity = Robolectric.buildActivity(RecordHistoryActivity.class).setup().get();
        // Idling lets the list bind its rows before any test looks them up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers need the rows bound first.
        return activity.rvContent.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int icon(int position) {
        return shadowOf(((ImageView) row(position, R.id.ivPlay)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void clickDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private RecordResult named(String name) {
        return realm.where(RecordResult.class).equalTo("fileName", name).findFirst();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls up to 600 times with 100 ms sleeps, about 60 s in all, idling the main looper each
        // round so results posted from other threads are handled.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Fails the test if the condition never held within the time allowed.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsNewestFirstAndNonProTapOpensProPage() throws Exception {
        add("甲", 1);
        add("乙", 3);
        add("丙", 2);
        // Times 1, 3 and 2 give the order 乙, 丙, 甲.
        start();
        assertEquals("全部录音（3）", activity.tvPageTitle.getText().toString());
        assertEquals("乙", ((TextView) row(0, R.id.tvName)).getText().toString());
        assertEquals("甲", ((TextView) row(2, R.id.tvName)).getText().toString());
        // The save-limit banner shows for a non-pro user.
        assertEquals(View.VISIBLE, activity.flSaveLimit.getVisibility());
        click(activity.rvContent.getChildAt(0));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // 16 is the request code a non-pro row tap uses for the pro page.
        assertEquals(16, next.requestCode);
        assertEquals(ProVipActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void proTapTranscribesAndOpensDetails() throws Exception {
        ProUtils.setProVip(true);
        add("甲", 1);
        start();
        click(activity.rvContent.getChildAt(0));
        // A final result for the tapped recording is stored as its content, marks the record
        // hasChange and opens the details page.
        SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]}]}", true);
        idle();
        assertTrue(named("甲").isHasChange());
        assertEquals("你好", named("甲").getContent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuRenamesSharesAndDeletes() throws Exception {
        ProUtils.setProVip(true);
        // recordIndex is seeded non-zero to show that deleting the only recording resets it to 0.
        SPUtils.getInstance().put("recordIndex", 7L);
        add("甲", 1);
        start();
        click(row(0, R.id.ivMore));
        clickDialog(R.id.tvRenameRecord);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileTitle)).setText("memo");
        clickDialog(R.id.ivSure);
        // Rename moves the WAV on disk as well as the stored path.
        assertEquals(new File(dir, "memo.wav").getAbsolutePath(), named("memo").getFilePath());
        assertTrue(new File(dir, "memo.wav").exists());
        assertFalse(new File(dir, "甲.wav").exists());

        click(row(0, R.id.ivMore));
        clickDialog(R.id.flShareRecord);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(row(0, R.id.ivMore));
        clickDialog(R.id.tvDeleteRecord);
        clickDialog(R.id.tvDelete);
        assertNull(named("memo"));
        assertFalse(new File(dir, "memo.wav").exists());
        assertEquals(0L, SPUtils.getInstance().getLong("recordIndex"));
        // With its only recording deleted, the page closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamingToATranscribedRecordingsNameKeepsEachOnItsOwnFile() throws Exception {
        ProUtils.setProVip(true);
        add("甲", 1);
        add("memo", 2);
        // memo is marked as a transcript; with time 2 it sorts first, so 甲 is row 1.
        realm.executeTransaction(r -> named("memo").setHasChange(true));
        start();
        click(row(1, R.id.ivMore));
        clickDialog(R.id.tvRenameRecord);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileTitle)).setText("memo");
        clickDialog(R.id.ivSure);
        // The renamed 甲 row keeps pointing at 甲.wav rather than taking over the file of the
        // transcript with the same name.
        RecordResult renamed = realm.where(RecordResult.class).equalTo("fileName", "memo").equalTo("hasChange", false).findFirst();
        assertEquals(new File(dir, "甲.wav").getAbsolutePath(), renamed.getFilePath());
    }

    @Test
    public void deletingARowAboveThePlayingOneLeavesNoPauseOnAnother() throws Exception {
        add("甲", 1);
        add("乙", 2);
        add("丙", 3);
        // 乙 sits in row 1 between 丙 and 甲 and is given 60 s of media, so it stays playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/乙.wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        start();
        click(row(1, R.id.ivPlay));
        assertEquals(R.mipmap.ic_pause, icon(1));
        click(row(0, R.id.ivMore));
        clickDialog(R.id.tvDeleteRecord);
        clickDialog(R.id.tvDelete);
        // Deleting 丙 moves 乙 up to row 0; row 1 is now 甲 and must show the play icon, not the
        // pause icon that belonged to the old row 1.
        assertEquals(R.mipmap.ic_play, icon(1));
    }

    @Test
    public void textShareAfterPurchaseSharesTheTranscript() throws Exception {
        realm.executeTransaction(r -> {
            RecordResult record = r.createObject(RecordResult.class);
            record.setFileName("新建订单");
            // The record has only text and no audio, so sharing goes through the pro page first.
            record.setFilePath("");
            record.setContent("周五交付Release notes。");
        });
        start();
        click(row(0, R.id.ivMore));
        clickDialog(R.id.flShareRecord);
        ShadowActivity.IntentForResult pro = shadowOf(activity).getNextStartedActivityForResult();
        ProUtils.setProVip(true);
        shadowOf(activity).receiveResult(pro.intent, android.app.Activity.RESULT_OK, null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File txt = new File(dir, "新建订单.txt");
        // After purchase the content is written to a .txt named after the record and shared as a
        // stream URI.
        assertEquals(com.blankj.utilcode.util.UriUtils.file2Uri(txt), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("周五交付Release notes。", new String(Files.readAllBytes(txt.toPath()), "UTF-8"));
    }

    @Test
    public void voiceChangeAfterPurchaseSavesChangedRecord() throws Exception {
        add("甲", 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/甲.wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        start();
        click(row(0, R.id.ivPlay));
        click(row(0, R.id.tvVoiceChange));
        ViewGroup effects = ShadowDialog.getLatestDialog().findViewById(R.id.llEffects);
        // The first effect is gated: a non-pro user is sent to the pro page with request code 20.
        click(effects.getChildAt(0));
        ShadowActivity.IntentForResult pro = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20, pro.requestCode);
        ProUtils.setProVip(true);
        shadowOf(activity).receiveResult(pro.intent, android.app.Activity.RESULT_OK, null);
        // The changed audio is saved as a new record named with the _变声 suffix once the work ends;
        // the extra 600 ms lets delayed UI updates run.
        waitFor(() -> named("甲_变声") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecordResult changed = named("甲_变声");
        assertEquals("萝莉", changed.getType());
        long length = new File(changed.getFilePath()).length();
        // The first effect shrinks the file to under 70% of the original's size.
        assertTrue(length < new File(dir, "甲.wav").length() * 0.7);
        assertTrue(ShadowToast.showedCustomToast("变声完成", android.R.id.message));
        assertEquals("全部录音（2）", activity.tvPageTitle.getText().toString());
        // Row 0 ends on the play icon, so no row is left showing pause after the change.
        assertEquals(R.mipmap.ic_play, icon(0));
    }

    @Test
    public void voiceChangeOnAnMp3MakesAChangedWav() throws Exception {
        ProUtils.setProVip(true);
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "访谈.mp3");
        // ffmpeg writes a one-second sine as MP3 through its lavfi input; a non-zero exit fails
        // the test.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=1", mp3.getPath()).start().waitFor());
        // The row has only a file path and no name set.
        realm.executeTransaction(r -> r.createObject(RecordResult.class).setFilePath(mp3.getPath()));
        start();
        click(row(0, R.id.tvVoiceChange));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llEffects)).getChildAt(1));
        // At 32000 data bytes per second, 1.33 s is about 42700 bytes, so the size check exceeds
        // 40000, while an unchanged one-second file would be about 32000.
        waitFor(() -> named("_变声") != null);
        // 大叔 plays at 0.75 speed: 1 s decoded to 16 kHz mono becomes about 1.33 s.
        assertTrue(new File(dir, "_变声.wav").length() > 40000);
    }

    @Test
    public void exportMuxesCoverVideoAndAudio() throws Exception {
        ProUtils.setProVip(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage and both storage permissions are needed before the export will
        // write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        add("甲", 1);
        start();
        click(row(0, R.id.ivMore));
        clickDialog(R.id.flDownloadRecord);
        File docs = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File target = new File(docs, "mux_甲.mp4");
        // The export counts as done once the muxed file exists and no 甲.mp4 is left beside it.
        waitFor(() -> target.exists() && !new File(docs, "甲.mp4").exists());
        // ffprobe prints one codec type per stream, one per line; joined with spaces they must
        // read video, then audio.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", target.getPath()).start();
        StringBuilder types = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) types.append(line.trim()).append(' ');
        }
        assertEquals("video audio ", types.toString());

        // A "/" in the name points at a missing folder: the export ends with a message.
        realm.executeTransaction(r -> named("甲").setFileName("12/16"));
        click(row(0, R.id.ivMore));
        clickDialog(R.id.flDownloadRecord);
        // The export ends when its progress dialog closes, and the failure is reported in a toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("视频导出失败："));
    }

    @Test
    public void batchSelectDeletesAndNeedsASelection() throws Exception {
        add("甲", 1);
        add("乙", 2);
        add("丙", 3);
        start();
        // Batch mode shows the editor menu; sharing with nothing ticked only shows a toast.
        click(activity.tvBatchDeletion);
        assertEquals(View.VISIBLE, activity.clEditorMenu.getVisibility());
        click(activity.findViewById(R.id.rtl_share));
        assertTrue(ShadowToast.showedCustomToast("请选择录音", android.R.id.message));
        // Rows 0 and 1 are 丙 and 乙, by time.
        click(row(0, R.id.cbSelect));
        click(row(1, R.id.cbSelect));
        assertEquals("删除(2)", activity.tvDelete.getText().toString());
        click(activity.tvDelete);
        // Confirming in the dialog deletes both rows and their files, leaves one recording and
        // ends batch mode.
        clickDialog(R.id.tvDelete);
        assertNull(named("丙"));
        assertNull(named("乙"));
        assertFalse(new File(dir, "丙.wav").exists());
        assertEquals("全部录音（1）", activity.tvPageTitle.getText().toString());
        assertEquals(View.GONE, activity.clEditorMenu.getVisibility());
    }
}
