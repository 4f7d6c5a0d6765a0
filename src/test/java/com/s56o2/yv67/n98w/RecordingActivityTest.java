/*
 * Exercises the recording screen under Robolectric, with audio and storage permissions granted in
 * setUp. Tests open the screen in a given recordMode, tap its controls, advance the main looper
 * clock so timers tick, and answer dialogs. They then check the AudioRecorder state, Realm
 * records, files in the record directory and started activities. The recorder and its callback are
 * private, so they are read by reflection, and tearDown stops the recorder so a running recording
 * does not outlive its test. RecognizerResultParser is tested directly in the last test.
 */
package com.s56o2.yv67.n98w;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.s56o2.yv67.n98w.OrderDetailActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.czt.mp3recorder.AudioRecorder;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.RecognizerResultParser;
import com.s56o2.yv67.n98w.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RecordingActivity activity;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        shadowOf(app).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the recorder held by the last opened screen; skipped when no screen was opened.
        if (activity != null) recorder().stop();
    }

    private void open(int mode) {
        // recordMode picks the screen mode. Mode 0 saves records typed 人声, mode 4 shows the
        // transcript panel and saves records typed 转写, and modes 1 to 4 send a non-pro user to the
        // pro page.
        Intent intent = new Intent(app, RecordingActivity.class).putExtra("recordMode", mode);
        activity = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
    }

    private void tap(int id) {
        click(activity, id);
    }

    private void advance(int seconds) {
        // idleFor moves the looper clock forward by that many seconds and runs anything due, which
        // drives the recording timers without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void inDialog(int id) {
        // Clicks in whichever dialog was shown last and then runs posted work, so that dialog must
        // already be open.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 取消 and back, each answered with 再想想.
    private void cancelAndBackThenKeepRecording() {
        // Both the cancel button and back open a confirm dialog. tvCancel keeps the recording, and
        // the tests expect the paused state and timer to be untouched.
        tap(R.id.tv_cancel);
        inDialog(R.id.tvCancel);
        activity.onBackPressed();
        inDialog(R.id.tvCancel);
    }

    private EditText nameField() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.etName);
    }

    /** Types a name into the save dialog and taps 保存. */
    private void saveAs(String name) {
        // Replaces the prefilled name. The screen trims it and refuses blank or existing names
        // with a toast.
        nameField().setText(name);
        inDialog(R.id.tvSave);
    }

    private AudioRecorder recorder() throws Exception {
        // Reads the private recorder field of the current activity, so it must be called after
        // open or buildActivity.
        Field field = RecordingActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (AudioRecorder) field.get(activity);
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private ShadowActivity.IntentForResult startedForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, android.R.id.message);
    }

    /**
     * Timed trace: 2 s recording, 5 s paused, then 1 s more. The timer reads 00:02 on resume and
     * the saved duration is 3 s, so paused time is not counted.
     */
    @Test
    public void recordsPausesResumesAndSavesWithAName() throws Exception {
        open(0);
        tap(R.id.ivRecordState);
        assertEquals(VISIBLE, shown(R.id.clRecordBar));
        assertEquals(GONE, shown(R.id.clBarMenu));
        assertEquals(1, recorder().getState());
        // Stopping right after starting only toasts toast_last_record and opens no save dialog.
        tap(R.id.tv_stop);
        assertTrue(toasted(activity.getString(R.string.toast_last_record)));
        assertNull(ShadowDialog.getLatestDialog());

        advance(2);
        tap(R.id.tv_pause);
        assertEquals(3, recorder().getState());
        advance(5);
        cancelAndBackThenKeepRecording();
        tap(R.id.ivPauseRecord);
        assertEquals(1, recorder().getState());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tvRecordTimer)).getText().toString());
        advance(1);

        tap(R.id.ivRecordState);
        // Stopping opens the save dialog with a 15-character default name.
        assertEquals(15, nameField().length());
        saveAs("  ");
        assertTrue(toasted("请输入名称"));
        activity.realm.executeTransaction(r -> r.createObject(RecordResult.class).setFileName("旧"));
        saveAs("旧");
        assertTrue(toasted("该名称已存在"));
        // The spaces around 周会 are trimmed. The record is saved as 人声 with its audio at 周会.wav in
        // the record directory, larger than a bare 44-byte header, and the history screen opens.
        saveAs(" 周会 ");
        RecordResult saved = activity.realm.where(RecordResult.class).equalTo("fileName", "周会").findFirst();
        assertEquals("周会", saved.getFileName());
        assertEquals("人声", saved.getType());
        assertEquals(3, saved.getFileDuration() / 1000);
        File wav = new File(saved.getFilePath());
        assertEquals(new File(StorageUtils.getRecordDir(app), "周会.wav"), wav);
        assertTrue(wav.length() > 44);
        assertEquals(RecordHistoryActivity.class.getName(), started());
        // One second later the menu bar is back and the stop button is hidden.
        advance(1);
        assertEquals(VISIBLE, shown(R.id.clBarMenu));
        assertEquals(GONE, shown(R.id.tv_stop));
    }

    @Test
    public void cancelDeletesTheFileAndResets() throws Exception {
        open(0);
        tap(R.id.ivRecordState);
        // While recording, audio goes to current.wav. Cancelling pauses first, and confirming
        // deletes the file and resets the bars.
        File wav = new File(StorageUtils.getRecordDir(app), "current.wav");
        assertTrue(wav.exists());
        tap(R.id.tv_cancel);
        assertEquals(3, recorder().getState());
        inDialog(R.id.tvConfirm);
        assertFalse(wav.exists());
        assertEquals(VISIBLE, shown(R.id.clBarMenu));
        assertEquals(GONE, shown(R.id.clRecordBar));
        assertEquals(GONE, shown(R.id.ivCancelRecord));

        // A stored "current" record keeps its audio while later recordings save or cancel their own.
        Files.write(wav.toPath(), new byte[]{1, 2, 3});
        activity.realm.executeTransaction(r -> r.createObject(RecordResult.class).setFileName("current"));
        tap(R.id.ivRecordState);
        advance(3);
        tap(R.id.ivRecordState);
        saveAs("之后");
        File after = new File(activity.realm.where(RecordResult.class).equalTo("fileName", "之后").findFirst().getFilePath());
        assertEquals(new File(StorageUtils.getRecordDir(app), "之后.wav"), after);
        assertTrue(after.length() > 44);
        advance(1);
        tap(R.id.ivRecordState);
        tap(R.id.tv_cancel);
        inDialog(R.id.tvConfirm);
        assertEquals(3, wav.length());
        String[] left = StorageUtils.getRecordDir(app).list();
        Arrays.sort(left);
        assertEquals("[current.wav, 之后.wav]", Arrays.toString(left));

        // Closing the screen while recording stops the recorder.
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        activity = controller.get();
        tap(R.id.ivRecordState);
        // Destroying the screen while recording leaves the recorder in state 0, the state it has
        // when nothing was started.
        controller.destroy();
        assertEquals(0, recorder().getState());
    }

    @Test
    public void nonProUsersGetTheProPageInsteadOfRecording() throws Exception {
        // Each of modes 1 to 4 sends a non-pro user to the pro page with request code 100 instead
        // of recording.
        for (int mode = 1; mode <= 4; mode++) {
            open(mode);
            tap(R.id.ivRecordState);
            assertEquals(100, startedForResult().requestCode);
        }
        open(0);
        // With five stored records, a non-pro user sees the limit banner and recording does not
        // start. Tapping the banner opens the pro page with request code 4.
        activity.realm.executeTransaction(r -> {
            for (int i = 0; i < 5; i++) r.createObject(RecordResult.class).setFileName("r" + i);
        });
        tap(R.id.ivRecordState);
        assertEquals(VISIBLE, shown(R.id.flSaveLimit));
        assertEquals(0, recorder().getState());
        assertEquals(GONE, shown(R.id.clRecordBar));
        tap(R.id.flSaveLimit);
        assertEquals(4, startedForResult().requestCode);
    }

    @Test
    public void theModePickerChangesTheMode() {
        open(0);
        tap(R.id.tvRecordMode);
        ShadowActivity.IntentForResult pick = startedForResult();
        // The picker is built from the intent the screen started for a result. Choosing music
        // finishes it, and handing its result back updates the mode label and microphone icon.
        RecordModeActivity picker = Robolectric.buildActivity(RecordModeActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.llModeMusic).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(activity.getString(R.string.music_mode), ((TextView) activity.findViewById(R.id.tvRecordMode)).getText());
        ImageView mike = activity.findViewById(R.id.ivMikeType);
        assertEquals(R.mipmap.ic_mode_main_music, shadowOf(mike.getDrawable()).getCreatedFromResId());

        // Opened without an intent, the picker starts a screen itself, and llModeChange passes
        // recordMode 4.
        RecordModeActivity launcher = Robolectric.buildActivity(RecordModeActivity.class).setup().get();
        launcher.findViewById(R.id.llModeChange).performClick();
        assertEquals(4, shadowOf(launcher).getNextStartedActivity().getIntExtra("recordMode", -1));
    }

    @Test
    public void transcriptionShowsResultsAndSavesAText() throws Exception {
        ProUtils.setProVip(true);
        open(4);
        tap(R.id.ivRecordState);
        assertEquals(VISIBLE, shown(R.id.csl_change_to_text));
        // Each result's words are joined, and the shown text ends with 。. A NO_DATA error keeps
        // the recognizer listening, so the later result is appended.
        SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]},{\"cw\":[{\"w\":\"世界\"}]}]}", false);
        assertEquals("你好世界。", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        SpeechRecognizer.getRecognizer().deliverError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
        assertTrue(SpeechRecognizer.getRecognizer().isListening());
        SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"再见\"}]}]}", true);
        assertEquals("你好世界再见。", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        // Timed trace: 3 s of recording, pause for 4 s, resume, and the count timer reads 00:03.
        // Then 2 s more, pause for 4 s and stop. The saved duration is 3 + 2 = 5 s, with the
        // paused spans excluded.
        advance(3);
        tap(R.id.tv_pause);
        advance(4);
        cancelAndBackThenKeepRecording();
        tap(R.id.tv_pause);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tvCountTimer)).getText().toString());
        advance(2);
        tap(R.id.tv_pause);
        advance(4);
        tap(R.id.ivRecordState);
        saveAs("笔记");
        // Only one record exists yet, so findFirst returns 笔记. It stores the shown text, type 转写
        // and the changed flag, and the screen opens OrderDetailActivity.
        RecordResult saved = activity.realm.where(RecordResult.class).findFirst();
        assertEquals("笔记", saved.getFileName());
        assertEquals("你好世界再见。", saved.getContent());
        assertEquals("转写", saved.getType());
        assertEquals(5, saved.getFileDuration() / 1000);
        assertTrue(saved.isHasChange());
        assertEquals(OrderDetailActivity.class.getName(), started());

        advance(1);
        // A dictation with no results saves empty content, without the 。 ending. Its 2 s duration
        // shows the timer restarted.
        tap(R.id.ivRecordState);
        advance(2);
        tap(R.id.ivRecordState);
        saveAs("第二");
        saved = activity.realm.where(RecordResult.class).equalTo("fileName", "第二").findFirst();
        assertEquals(2, saved.getFileDuration() / 1000);
        assertEquals("", saved.getContent());

        // A stored "current" record keeps its audio; the next dictation saves only its own results.
        File wav = new File(StorageUtils.getRecordDir(app), "current.wav");
        Files.write(wav.toPath(), new byte[]{1, 2, 3});
        activity.realm.executeTransaction(r -> r.createObject(RecordResult.class).setFileName("current"));
        advance(1);
        tap(R.id.ivRecordState);
        SpeechRecognizer.getRecognizer().deliverResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"三\"}]}]}", true);
        tap(R.id.ivRecordState);
        saveAs("三");
        assertEquals("三。", activity.realm.where(RecordResult.class).equalTo("fileName", "三").findFirst().getContent());
        assertEquals(3, wav.length());
    }

    @Test
    public void tenMinutesStopANonProRecording() throws Exception {
        open(0);
        tap(R.id.ivRecordState);
        // Reads the recorder's private callback so elapsed time can be reported directly instead
        // of waited for.
        Field field = AudioRecorder.class.getDeclaredField("callback");
        field.setAccessible(true);
        AudioRecorder.RecordListener callback = (AudioRecorder.RecordListener) field.get(recorder());
        // 599000 ms is just under 600000 ms, 10 minutes. Reaching 600000 pauses the recorder and
        // opens a dialog offering pro (request code 3) or finishing.
        callback.onRecording(599000, 20);
        assertNull(ShadowDialog.getLatestDialog());
        callback.onRecording(600000, 20);
        assertEquals(3, recorder().getState());
        inDialog(R.id.tvOpenPro);
        assertEquals(3, startedForResult().requestCode);
        // Finishing saves the record under the default name current and opens the history screen.
        inDialog(R.id.tvFinishRecord);
        assertEquals("current", activity.realm.where(RecordResult.class).findFirst().getFileName());
        assertEquals(RecordHistoryActivity.class.getName(), started());
    }

    @Test
    public void permissionsAreAskedWithTheReason() throws Exception {
        // With audio recording denied, a reason dialog comes first. Refusing shows a toast naming
        // the permission, and agreeing requests it.
        shadowOf(app).denyPermissions(RECORD_AUDIO);
        open(0);
        tap(R.id.ivRecordState);
        inDialog(R.id.tvRefuse);
        assertTrue(toasted("当前功能需要获取【录音】权限"));
        tap(R.id.ivRecordState);
        inDialog(R.id.tvAgree);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        // The granted result is fed back by hand, after which recording starts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder().getState());
    }

    @Test
    public void parserTakesTheFirstCandidateOfEachWord() {
        String json = "{\"sn\":2,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"今天\"},{\"w\":\"明天\"}]},{\"cw\":[{\"w\":\"晴\"}]}]}";
        // Of 今天 and 明天 in one word slot only the first candidate is kept; input that is not JSON
        // yields an empty string.
        assertEquals("今天晴", RecognizerResultParser.parse(json));
        assertEquals("", RecognizerResultParser.parse("oops"));
    }
}
