/*
 * Drives a recording screen with two paths. The first is ordinary audio capture to a WAV file
 * through AudioRecorder, tracked by recordState and carried out by handleRecordState. The second
 * is mode 4, where a speech recognizer both transcribes and writes the audio file, tracked by the
 * recordStarted and paused flags. Button clicks and the back key feed both paths, and permission
 * checks gate every start. A save dialog renames the file before a RecordResult is committed to
 * Realm and the history or detail screen opens. resetRecordUi returns either path to the idle
 * layout and state 1, and two chronometers plus pausedDuration measure elapsed time across pauses.
 */
package com.s56o2.yv67.n98w;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.czt.mp3recorder.AudioRecorder;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.RecordDialogUtils;
import com.s56o2.yv67.n98w.util.StorageUtils;
import com.s56o2.yv67.n98w.util.RecognizerResultParser;
import com.s56o2.yv67.n98w.util.PermissionUtils;
import com.s56o2.yv67.n98w.util.SaveNameCallback;
import com.s56o2.yv67.n98w.view.VoiceLineView;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

/**
 * Screen hosting both recording paths. realm, reportEvent and openProPage are not declared here,
 * so they come from BaseActivity, and getLayoutId supplies the layout BaseActivity inflates.
 */
public class RecordingActivity extends BaseActivity {

    /**
     * Request codes compared in onRequestPermissionsResult: 32 leads to startRecord, 33 opens
     * RecordToTextActivity.
     */
    private static final int REQUEST_FOR_RECORD = 32;
    private static final int REQUEST_FOR_CHANGE = 33;
    @BindView(R.id.tv_stop)
    TextView tv_stop;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.clBarMenu)
    ConstraintLayout clBarMenu;
    @BindView(R.id.clRecordBar)
    ConstraintLayout clRecordBar;
    @BindView(R.id.tv_pause)
    TextView tv_pause;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.ivCancelRecord)
    ImageView ivCancelRecord;
    @BindView(R.id.ivPauseRecord)
    ImageView ivPauseRecord;
    @BindView(R.id.ivRecordState)
    ImageView ivRecordState;
    @BindView(R.id.ivMikeType)
    ImageView ivMikeType;
    @BindView(R.id.tvRecordMode)
    TextView tvRecordMode;
    @BindView(R.id.tvRecordTimer)
    Chronometer tvRecordTimer;
    @BindView(R.id.tvCountTimer)
    Chronometer tvCountTimer;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.viewShark)
    View viewShark;
    @BindView(R.id.csl_change_to_text)
    ConstraintLayout csl_change_to_text;
    @BindView(R.id.voiceView)
    VoiceLineView voiceView;

    @BindView(R.id.flSaveLimit)
    FrameLayout flSaveLimit;

    /**
     * Holds the dialog built by the latest showRecordLimitDialog call.
     */
    private DialogLayer limitDialog;
    /**
     * Starts as the records whose hasChange is false, which is the set counted by the five-record
     * limit in state 1. Each stop or start tap replaces it with every record sorted newest first,
     * so from then on the limit counts all records.
     */
    private RealmResults<RecordResult> recordResults;

    // 1 待录音，2 开始录音，3 暂停，4 录音完成，5 取消录音，6 继续录音
    private int recordState = 1;

    /**
     * Rebuilt by initRecorder at every startRecord, so each take gets a fresh recorder with the
     * listener attached.
     */
    private AudioRecorder recorder;
    /**
     * Elapsed milliseconds captured at pause. Resume sets the chronometer base to now minus this
     * value so the display continues. Example: pausing at 12,000 ms and resuming when
     * elapsedRealtime is 500,000 gives a base of 488,000, and the timer resumes at 0:12.
     */
    private long pausedDuration;
    /**
     * Stores the persistent recordIndex counter that chooseFileName appends to colliding names.
     */
    private SPUtils prefs = SPUtils.getInstance();
    /**
     * Formats the current time into the default name offered by both save dialogs.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private String currentFileName;
    private String filePath;
    /**
     * Indexed by recordMode when saving, so entries 0 to 4 line up with modes 0 to 4 in
     * applyRecordMode.
     */
    private String[] recordTypes = {"人声", "会议", "采证", "音乐", "转写"};

    /**
     * Comes from the launching intent, or from RecordModeActivity's result in onActivityResult.
     * Value 4 selects the transcription path throughout onClick and onBackPressed.
     */
    private int recordMode;
    /**
     * Used only by the mode 4 path. paused stops the listener from relaunching recognition, and
     * recordStarted decides whether the stop button starts a session or saves it.
     */
    private boolean paused, recordStarted;
    /**
     * Set while the limit dialog is up, because onRecording fires repeatedly and would otherwise
     * stack a new dialog on every callback past the limit.
     */
    private boolean limitDialogShowing;

    /**
     * Created in startRecognition. It is cancelled and destroyed before being recreated, on reset,
     * on cancel and in onDestroy.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Keeps recognition running past single utterances by restarting listening whenever a session
     * ends, unless the user has paused.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {
            Log.i("4465456", "onBeginOfSpeech: 开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            Log.i("4465456", "onBeginOfSpeech: 结束说话");
            // Pausing never cancels the recognizer. The current session ends by itself, and this
            // check then stops the loop.
            if (speechRecognizer != null && !paused)
                speechRecognizer.startListening(recognizerListener);
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.i("4465456", "原数据" + recognizerResult.getResultString());
            onResultReceived(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.i("4465456", "onError: " + speechError.getPlainDescription(true));
            // A session that heard no speech ends here rather than in onEndOfSpeech.
            if (speechError.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA && speechRecognizer != null && !paused)
                speechRecognizer.startListening(recognizerListener);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    /**
     * Keyed by each result's sn, so a repeated sn replaces its earlier text. Insertion order is
     * kept, so the transcript follows the order in which each sn first arrived.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    /**
     * Full transcript shown in tvContent and saved as the record's content by saveTextRecord.
     */
    private String resultText = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        currentFileName = "current";
        recordResults = realm.where(RecordResult.class).equalTo("hasChange", false).findAll();
        recordMode = getIntent().getIntExtra("recordMode", 0);
        applyRecordMode(recordMode);

        tvRecordTimer.setTypeface(ResourcesCompat.getFont(this, R.font.ds_digital));

        initRecorder();
    }

    @OnClick({2131362116, 2131362042, 2131362518, 2131362098, 2131362501, 2131362086, 2131362463, 2131362104})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRecordMode:

                // Skips the launch when the mode page is already on top, so a double tap does not
                // open it twice.
                if (ActivityUtils.getTopActivity() instanceof RecordModeActivity) return;
                Intent toRecordMode = new Intent(this, RecordModeActivity.class);
                toRecordMode.putExtra("isChangeMode", true);
                // Request code 1 is matched in onActivityResult, which applies the mode returned
                // in the result data.
                startActivityForResult(toRecordMode, 1);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_cancel:
            case R.id.ivCancelRecord:

                // Before asking for confirmation, the take is frozen. Mode 4 stops the count timer
                // and sets paused so the listener stops relaunching recognition. Other modes move
                // to state 3 unless already paused, which stops both the recorder and the main
                // timer.
                if (recordMode == 4) {
                    if (recordStarted && !paused) {
                        tvCountTimer.stop();
                        pausedDuration = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                        ivPauseRecord.setImageResource(R.mipmap.ic_play);
                        tv_pause.setText("继续");
                        paused = true;
                    }
                } else if (recordState != 3) {
                    recordState = 3;
                    handleRecordState();
                }

                // The callback discards the take. Mode 4 releases the recognizer and resets the
                // UI, and other modes enter state 5, which stops the recorder and deletes its
                // file.
                RecordDialogUtils.showCancelRecordDialog(this, () -> {
                    reportEvent("043_1.1.0_function43");

                    if (recordMode == 4) {
                        if (speechRecognizer != null) {
                            speechRecognizer.cancel();
                            speechRecognizer.destroy();
                        }
                        resetRecordUi();
                    } else {
                        recordState = 5;
                        handleRecordState();
                    }
                });

                break;
            case R.id.tv_pause:
            case R.id.ivPauseRecord:

                // In mode 4, pause only freezes the count timer and sets paused, letting the
                // running session end by itself. Resume rebuilds the timer base from
                // pausedDuration and starts a new listening session at once.
                if (recordMode == 4) {
                    if (paused) {
                        tvCountTimer.setBase(SystemClock.elapsedRealtime() - pausedDuration);
                        tvCountTimer.start();
                        if (speechRecognizer != null) speechRecognizer.startListening(recognizerListener);
                        tv_pause.setText("暂停");
                        ivPauseRecord.setImageResource(R.mipmap.ic_pause);
                    } else {
                        tvCountTimer.stop();
                        pausedDuration = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                        ivPauseRecord.setImageResource(R.mipmap.ic_play);
                        tv_pause.setText("继续");
                    }
                    paused = !paused;
                    break;
                }

                // Other modes toggle between pause (3) and resume (6), and handleRecordState
                // performs the transition.
                if (recordState == 3) {
                    recordState = 6;
                } else {
                    recordState = 3;
                }
                handleRecordState();
                break;
            case R.id.ivRecordState:
            case R.id.tv_stop:

                // Re-queries every record, newest first, so the limit check in state 1 sees
                // records of both kinds.
                RealmQuery<RecordResult> query = realm.where(RecordResult.class);
                query.sort("fileTime", Sort.DESCENDING);
                recordResults = query.findAll();

                // A non-pro user in modes 1 to 4 always goes to the pro page, even with no saved
                // records. In the default mode the five-record limit is checked in state 1, which
                // shows the limit banner instead of recording.
                if (ProUtils.isPro() || recordMode == 0) {
                    // In mode 4, the first tap starts transcription and a later tap offers to save
                    // it.
                    if (recordMode == 4) {

                        // Freezes the timer only if it is running, so a session that is already
                        // paused keeps its captured duration.
                        if (recordStarted) {
                            if (!paused) {
                                tvCountTimer.stop();
                                pausedDuration = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                            }
                            ivPauseRecord.setImageResource(R.mipmap.ic_play);
                            tv_pause.setText("继续");
                            paused = true;

                            // Offers the formatted current time as the default name. The callback
                            // saves only when a name is confirmed.
                            RecordDialogUtils.showSaveRecordDialog(RecordingActivity.this, recordMode, true, timeFormat.format(new Date()), new SaveNameCallback() {
                                @Override
                                public void onSave(String fileName) {
                                    // Renames the WAV that the recognizer wrote to filePath and
                                    // rebuilds filePath in the same directory. Example:
                                    // ".../current.wav" with the name "memo" becomes
                                    // ".../memo.wav".
                                    String newPath = fileName + ".wav";
                                    currentFileName = fileName;
                                    FileUtils.rename(filePath, newPath);
                                    filePath = new File(filePath).getParent() + "/" + newPath;
                                    // Resets the UI 800 ms later, after the save work below has
                                    // run.
                                    ivMikeType.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            resetRecordUi();
                                        }
                                    }, 800);


                                    recordStarted = false;

                                    // paused was set before the dialog opened, so unless the user
                                    // resumed in between, the frozen pausedDuration is saved as
                                    // the length.
                                    long recordTime = paused ? pausedDuration : SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                                    saveTextRecord(recordTime);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        }

                        // Set before the permission checks run, so the next tap on this button
                        // takes the save branch above.
                        recordStarted = true;
                        // Three cases follow. With storage granted, only a missing audio
                        // permission is requested, or recognition starts at once. Without storage,
                        // all three permissions are requested when audio is also missing,
                        // otherwise only the two storage permissions.
                        if (ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("录音权限：用于录制音频文件；");
                                PermissionUtils.request(RecordingActivity.this,
                                        "HomeFragment1",
                                        101, sb.toString(),
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        isAgree -> {
                                            if (isAgree) {
                                                // Each granted branch does the same thing: show the
                                                // transcript panel, hide the mode menu, show the
                                                // controls, slide the microphone down 85 dp while
                                                // fading it to 0.6, start blinking and begin
                                                // recognition.
                                                csl_change_to_text.setVisibility(View.VISIBLE);
                                                clBarMenu.setVisibility(View.GONE);

                                                tv_cancel.setVisibility(View.VISIBLE);
                                                ivCancelRecord.setVisibility(View.VISIBLE);
                                                ivPauseRecord.setVisibility(View.VISIBLE);
                                                tv_pause.setVisibility(View.VISIBLE);
                                                tv_stop.setVisibility(View.VISIBLE);
                                                ivRecordState.setImageResource(R.mipmap.ic_finish_record);


                                                animateMikeView(0, 85, 1f, 0.6f, 400);
                                                startSharkAnimation();
                                                startRecognition();
                                            } else ToastUtils.showShort("当前功能需要获取【录音】权限");
                                        });
                            } else {
                                // All permissions are already held, so the recording layout and
                                // recognition start without a request.
                                csl_change_to_text.setVisibility(View.VISIBLE);
                                clBarMenu.setVisibility(View.GONE);

                                ivCancelRecord.setVisibility(View.VISIBLE);
                                tv_cancel.setVisibility(View.VISIBLE);
                                ivPauseRecord.setVisibility(View.VISIBLE);
                                tv_pause.setVisibility(View.VISIBLE);
                                tv_stop.setVisibility(View.VISIBLE);
                                ivRecordState.setImageResource(R.mipmap.ic_finish_record);


                                animateMikeView(0, 85, 1f, 0.6f, 400);
                                startSharkAnimation();
                                startRecognition();
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("录音权限：用于录制音频文件；\n");
                                sb.append("存储权限：用于录音文件的保存和读取");
                                PermissionUtils.request(RecordingActivity.this,
                                        "HomeFragment1",
                                        101, sb.toString(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                        isAgree -> {
                                            if (isAgree) {
                                                csl_change_to_text.setVisibility(View.VISIBLE);
                                                clBarMenu.setVisibility(View.GONE);

                                                tv_cancel.setVisibility(View.VISIBLE);
                                                ivCancelRecord.setVisibility(View.VISIBLE);
                                                ivPauseRecord.setVisibility(View.VISIBLE);
                                                tv_pause.setVisibility(View.VISIBLE);
                                                tv_stop.setVisibility(View.VISIBLE);
                                                ivRecordState.setImageResource(R.mipmap.ic_finish_record);


                                                animateMikeView(0, 85, 1f, 0.6f, 400);
                                                startSharkAnimation();
                                                startRecognition();
                                            } else ToastUtils.showShort("当前功能需要获取【录音】和【存储】权限");
                                        });
                            } else {
                                PermissionUtils.request(RecordingActivity.this,
                                        "HomeFragment1",
                                        101,
                                        "存储权限：用于录音文件的保存和读取",
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        isAgree -> {
                                            if (isAgree) {
                                                csl_change_to_text.setVisibility(View.VISIBLE);
                                                clBarMenu.setVisibility(View.GONE);

                                                tv_cancel.setVisibility(View.VISIBLE);
                                                ivCancelRecord.setVisibility(View.VISIBLE);
                                                ivPauseRecord.setVisibility(View.VISIBLE);
                                                tv_pause.setVisibility(View.VISIBLE);
                                                tv_stop.setVisibility(View.VISIBLE);
                                                ivRecordState.setImageResource(R.mipmap.ic_finish_record);


                                                animateMikeView(0, 85, 1f, 0.6f, 400);
                                                startSharkAnimation();
                                                startRecognition();
                                            } else ToastUtils.showShort("当前功能需要获取【存储】权限");
                                        });
                            }
                        }
                        break;
                    }

                    // In state 1, handleRecordState checks permissions and the five-record limit
                    // before startRecord.
                    if (recordState == 1) {
                        handleRecordState();
                    } else {

                        // recordTime is either the frozen paused duration or the live chronometer
                        // reading, depending on the recorder's reported status.
                        long recordTime = pausedDuration;
                        if (recorder.getState() == 3) {
                            recordTime = pausedDuration;
                        } else {
                            recordTime = SystemClock.elapsedRealtime() - tvRecordTimer.getBase();
                        }

                        // A take shorter than two seconds cannot be saved. Example: 1,500 ms shows
                        // the toast and returns before any pause, so recording continues.
                        if (recordTime < 2000) {
                            ToastUtils.showShort(R.string.toast_last_record);
                            return;
                        }

                        // Pauses before the save dialog so the file stops growing while the user
                        // types a name.
                        if (recordState != 3) {
                            recordState = 3;
                            handleRecordState();
                        }

                        RecordDialogUtils.showSaveRecordDialog(RecordingActivity.this, recordMode, true, timeFormat.format(new Date()), new SaveNameCallback() {
                            @Override
                            public void onSave(String fileName) {

                                // Renames the recorder's file to the chosen name in the same
                                // directory, then state 4 stops the recorder and saves the record.
                                String newPath = fileName + ".wav";
                                currentFileName = fileName;
                                FileUtils.rename(filePath, newPath);
                                filePath = new File(filePath).getParent() + "/" + newPath;

                                recordState = 4;
                                handleRecordState();
                            }

                            // Cancelling leaves the take paused in state 3, and the pause button
                            // resumes it.
                            @Override
                            public void onCancel() {
                            }
                        });
                    }

                } else {
                    // Request code 100 makes onActivityResult report 1001 to this screen's caller.
                    openProPage("019_1.0.0_paid2", 100);
                    return;
                }

                break;

            case R.id.flSaveLimit:

                // Tapping the limit banner opens the pro page with code 4.
                openProPage("", 4);
                break;

        }
    }

    /**
     * Builds the transcript: parse the result's text, read its sn field, store the text under that
     * sn, then join every stored text in order. Example: sn 1 "hello" and sn 2 "world" give
     * "helloworld。". A later result with sn 2 "word" makes it "helloword。".
     */
    private void onResultReceived(RecognizerResult recognizerResult) {

        String result = recognizerResult.getResultString();
        String text = RecognizerResultParser.parse(result);

        // Stays null if the JSON cannot be parsed, and the text is then stored under a null key,
        // which LinkedHashMap accepts.
        String sn = null;
        // 读取json结果中的 sn 字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        // The full stop is appended after joining, so the transcript ends with exactly one.
        resultText = resultBuffer.toString() + "。";
        tvContent.setText(resultText);
    }

    /**
     * Replaces any previous recognizer, shows the count timer and starts it from zero, begins
     * listening and starts the flipper. It must run after permissions are granted, because
     * listening opens the microphone.
     */
    private void startRecognition() {

        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }

        tvCountTimer.setVisibility(View.VISIBLE);
        // The initialization callback ignores its status code, and startListening reports failures
        // instead.
        speechRecognizer = SpeechRecognizer.createRecognizer(this, i -> {
        });

        tvCountTimer.setBase(SystemClock.elapsedRealtime());
        tvCountTimer.start();

        tvCountTimer.setOnChronometerTickListener(chronometer -> {
            long time = SystemClock.elapsedRealtime() - tvCountTimer.getBase();

            if (!ProUtils.isPro()) {
                long min = time / 1000;
                if (min < 60) {
                } else if (min == 60) {
                } else {
                }
            }
        });

        startListening();

        // Cycles the flipper's children with the translate animations while transcription runs,
        // and resetRecordUi hides its panel.
        viewFlipper.setInAnimation(this, R.anim.translate_in);
        viewFlipper.setOutAnimation(this, R.anim.translate_out);
        viewFlipper.startFlipping();
    }

    public void setRecognizerParams() {

        speechRecognizer.setParameter("params", null);
        speechRecognizer.setParameter("engine_type", "cloud");
        speechRecognizer.setParameter("result_type", "json");

        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("vad_bos", "4000");
        speechRecognizer.setParameter("vad_eos", "1000");

        // 设置是否有标点
        speechRecognizer.setParameter("asr_ptt", "1");
        speechRecognizer.setParameter("audio_format", "wav");
        // 设置开始录音音频路径
        chooseFileName("current");
        filePath = StorageUtils.getRecordDir(this).getAbsolutePath() + "/" + currentFileName + ".wav";
        speechRecognizer.setParameter("asr_audio_path", StorageUtils.getRecordDir(this).getAbsolutePath() + "/" + currentFileName + ".wav");
    }

    private void startListening() {

        if (speechRecognizer == null) {
            ToastUtils.showShort("语音转换出现异常");
            return;
        }

        setRecognizerParams();

        int errorCode = speechRecognizer.startListening(recognizerListener);
        if (errorCode != ErrorCode.SUCCESS)
            ToastUtils.showShort("听写失败,错误码：" + errorCode);
    }

    private void initRecorder() {

        recorder = new AudioRecorder();
        recorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onRecording(double recordTime, double amplitude) {
                Log.i("464545", "duration: " + recordTime + "    volume: " + amplitude);
                voiceView.setVolume((int) amplitude);

                // Past the limit, a non-pro take is paused and the limit dialog shown once. The
                // flag blocks repeats until the dialog is dismissed.
                if ((recordTime / 1000) >= 600 && !limitDialogShowing) {
                    if (!ProUtils.isPro()) {
                        recordState = 3;
                        handleRecordState();
                        showRecordLimitDialog();
                    }
                }
            }

            @Override
            public void onMaxDurationReached() {
                // Stops the main timer one second after the recorder reports its maximum duration.
                tvRecordTimer.postDelayed(() -> tvRecordTimer.stop(), 1000);
                Log.i("464545", "onMaxDurationReached: ");
            }
        });
    }

    private void showRecordLimitDialog() {

        limitDialogShowing = true;
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_record_limit);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(DialogLayer layer) {
                limitDialogShowing = false;
            }

            @Override
            public void onDismissing(DialogLayer layer) {
            }
        });
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000));
        dialog.onClickToDismiss(R.id.tvFinishRecord, (layer, view) -> {
            reportEvent("029_1.1.0_function29");
            recordState = 4;
            handleRecordState();
        });
        dialog.onClick(R.id.tvOpenPro, (layer, view) -> {

            reportEvent("028_1.1.0_function28");
            openProPage("", 3);
        });
        limitDialog = dialog;
        dialog.show();
    }

    private void handleRecordState() {

        switch (recordState) {
            case 1: // 待录音：检查权限和保存数量后开始录音

                reportEvent("022_1.1.0_function22");
                // 动态申请读取外部存储和写外部存储权限：读取和写本地音频文件
                if (ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("录音权限：用于录制音频文件；");
                        PermissionUtils.request(RecordingActivity.this,
                                "HomeFragment2",
                                101, sb.toString(),
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                isAgree -> {
                                    if (isAgree) {

                                        // The limit applies only to non-pro users. Example: with
                                        // five counted records, a tap shows the banner for 3000
                                        // ms, and a second tap while it is visible does nothing.
                                        if (ProUtils.isPro() || recordResults.size() < 5) {
                                            startRecord();
                                        } else {
                                            if (flSaveLimit.getVisibility() == View.VISIBLE) return;
                                            flSaveLimit.setVisibility(View.VISIBLE);
                                            flSaveLimit.postDelayed(() -> flSaveLimit.setVisibility(View.GONE), 3000);
                                        }
                                    } else ToastUtils.showShort("当前功能需要获取【录音】权限");
                                });
                    } else {

                        if (ProUtils.isPro() || recordResults.size() < 5) {
                            startRecord();
                        } else {
                            if (flSaveLimit.getVisibility() == View.VISIBLE) return;
                            flSaveLimit.setVisibility(View.VISIBLE);
                            flSaveLimit.postDelayed(() -> flSaveLimit.setVisibility(View.GONE), 3000);
                        }

                    }
                } else {
                    if (ContextCompat.checkSelfPermission(RecordingActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("录音权限：用于录制音频文件；\n");
                        sb.append("存储权限：用于录音文件的保存和读取");
                        PermissionUtils.request(RecordingActivity.this,
                                "HomeFragment2",
                                101, sb.toString(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                isAgree -> {
                                    if (isAgree) {
                                        if (ProUtils.isPro() || recordResults.size() < 5) {
                                            startRecord();
                                        } else {
                                            if (flSaveLimit.getVisibility() == View.VISIBLE) return;
                                            flSaveLimit.setVisibility(View.VISIBLE);
                                            flSaveLimit.postDelayed(() -> flSaveLimit.setVisibility(View.GONE), 3000);
                                        }

                                    } else ToastUtils.showShort("当前功能需要获取【录音】和【存储】权限");
                                });
                    } else {
                        PermissionUtils.request(RecordingActivity.this,
                                "HomeFragment2",
                                101,
                                "存储权限：用于录音文件的保存和读取",
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                isAgree -> {
                                    if (isAgree) {
                                        if (ProUtils.isPro() || recordResults.size() < 5) {
                                            startRecord();
                                        } else {
                                            if (flSaveLimit.getVisibility() == View.VISIBLE) return;
                                            flSaveLimit.setVisibility(View.VISIBLE);
                                            flSaveLimit.postDelayed(() -> flSaveLimit.setVisibility(View.GONE), 3000);
                                        }
                                    } else ToastUtils.showShort("当前功能需要获取【存储】权限");
                                });
                    }
                }

                break;

            // Runs from startRecord before the recorder starts, so the timer begins a moment
            // before capture.
            case 2: // 开始录音：切换到录音中界面并开始计时
                clBarMenu.setVisibility(View.GONE);
                clRecordBar.setVisibility(View.VISIBLE);
                ivCancelRecord.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                ivPauseRecord.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.VISIBLE);
                tv_stop.setVisibility(View.VISIBLE);
                ivRecordState.setImageResource(R.mipmap.ic_finish_record);
                animateMikeView(0, 85, 1f, 0.6f, 400);
                startSharkAnimation();
                // Setting the base to now starts the display at zero for a new take.
                tvRecordTimer.setBase(SystemClock.elapsedRealtime());
                tvRecordTimer.start();
                voiceView.startDrawing();
                break;

            case 3: // 暂停
                reportEvent("042_1.1.0_function42");
                Log.i("57457", "Sys: " + SystemClock.elapsedRealtime() + "  bas: " + tvRecordTimer.getBase());
                // Captures the elapsed time before the timer stops, so state 6 and the save paths
                // can continue from it.
                pausedDuration = SystemClock.elapsedRealtime() - tvRecordTimer.getBase();
                recorder.pause();
                tv_pause.setText("继续");
                ivPauseRecord.setImageResource(R.mipmap.ic_play);
                tvRecordTimer.stop();
                break;

            case 6: // 继续
                // Resumes the same recorder and shifts the timer base back by the paused time so
                // the count continues.
                recorder.start();
                tv_pause.setText("暂停");
                ivPauseRecord.setImageResource(R.mipmap.ic_pause);
                tvRecordTimer.setBase(SystemClock.elapsedRealtime() - pausedDuration);
                tvRecordTimer.start();
                break;

            case 4: // 录音完成
                // The duration is pausedDuration when the recorder's state is 3, otherwise the
                // live timer reading.
                long recordTime = 0;
                if (recorder.getState() == 3) {
                    recordTime = pausedDuration;
                } else {
                    recordTime = SystemClock.elapsedRealtime() - tvRecordTimer.getBase();
                }

                // Resets the UI 800 ms later, after the recorder is stopped and the record saved.
                ivMikeType.postDelayed(() -> resetRecordUi(), 800);
                recorder.setState(3);
                recorder.stop();

                // Commits the record and opens the history screen.
                saveRecordToDatabase(recordTime);
                break;

            case 5: // 取消录音

                // Stops the recorder, deletes the partial file if it exists, and returns to the
                // idle layout.
                recorder.setState(3);
                recorder.stop();
                File file = new File(filePath);
                if (file.exists()) file.delete();
                resetRecordUi();
                break;
        }
    }

    private void startRecord() {

        initRecorder();
        recordState = 2;
        handleRecordState();

        chooseFileName("current");

        filePath = StorageUtils.getRecordDir(this).getAbsolutePath() + "/" + currentFileName + ".wav";

        Log.i("484456465", "startRecord: " + filePath);
        File recorderFile = new File(filePath);
        if (recorderFile.exists()) recorderFile.delete(); // 录音文件存在则重新创建
        recorder.setFilePath(filePath);
        recorder.start();
    }

    /**
     * Callers pass "current" to pick a fresh audio name, or the user's chosen name from
     * saveTextRecord, so a transcript can also gain a counter suffix.
     */
    private void chooseFileName(String name) {
        currentFileName = name;

        RealmQuery<RecordResult> realmQuery = realm.where(RecordResult.class);
        // The name check only looks at records with hasChange false. If a record of that name
        // exists, a persistent counter is appended. Example: a stored recordIndex of 4 gives
        // "current5" and stores 5.
        RecordResult recordResult = realmQuery.equalTo("fileName", currentFileName).equalTo("hasChange", false).findFirst();
        if (recordResult != null) {
            long index = prefs.getLong("recordIndex", 0);
            index++;
            currentFileName += index;
            prefs.put("recordIndex", index);
        }
    }

    private void resetRecordUi() {

        if (isFinishing()) return;
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        // 录音结果清零
        currentFileName = "current";
        filePath = StorageUtils.getRecordDir(this).getAbsolutePath() + "/" + currentFileName + ".wav";

        tvCountTimer.stop();
        tvCountTimer.setVisibility(View.GONE);
        tvContent.setText("");
        resultMap.clear();
        resultText = "";
        recordStarted = false;
        paused = false;

        csl_change_to_text.setVisibility(View.GONE);
        clBarMenu.setVisibility(View.VISIBLE);
        clRecordBar.setVisibility(View.GONE);


        ivCancelRecord.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        ivPauseRecord.setVisibility(View.GONE);
        tv_pause.setVisibility(View.GONE);
        tv_pause.setText("暂停");
        ivPauseRecord.setImageResource(R.mipmap.ic_pause);
        tv_stop.setVisibility(View.GONE);
        ivRecordState.setImageResource(R.mipmap.ic_start_record);

        // Reverses the start animation: the microphone rises from 85 dp to 0 while its alpha
        // returns from 0.6 to 1.
        animateMikeView(85, 0, 0.6f, 1f, 400);
        viewShark.clearAnimation();

        recordState = 1;
    }

    private void saveRecordToDatabase(long recordTime) {

        Log.i("464545", "saveRecordToDatabase: " + recordTime);

        realm.beginTransaction();
        RecordResult recordResult = realm.createObject(RecordResult.class);
        recordResult.setFileName(currentFileName);
        recordResult.setFilePath(filePath);

        recordResult.setFileTime(System.currentTimeMillis());
        recordResult.setFileDuration(recordTime);
        recordResult.setType(recordTypes[recordMode]);

        realm.commitTransaction();
        startActivity(new Intent(this, RecordHistoryActivity.class));
        Log.e("231231231", "saveRecordToDatabase: " + currentFileName);
        Log.e("231231231", "saveRecordToDatabase: " + filePath);

    }

    private void saveTextRecord(long recordTime) {

        // Adds a counter suffix if an audio record already uses the chosen name.
        chooseFileName(currentFileName);

        realm.beginTransaction();
        RecordResult record = realm.createObject(RecordResult.class);
        record.setChangeTime(System.currentTimeMillis());
        record.setFileDuration(recordTime);
        record.setFileName(currentFileName);
        record.setFilePath("");
        record.setFileTime(System.currentTimeMillis());
        record.setHasChange(true);
        record.setContent(resultText);
        record.setRealTime(true);
        record.setType(recordTypes[recordMode]);

        realm.commitTransaction();

        Log.e("231231231", "saveRecordToDatabase: " + currentFileName);
        Log.e("231231231", "saveRecordToDatabase: " + filePath);

        if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) return;
        Intent toOrderDetail = new Intent(this, OrderDetailActivity.class);
        toOrderDetail.putExtra("recordResult", record);
        startActivity(toOrderDetail);
    }

    private void animateMikeView(float startY,
                                 float endY,
                                 float startAlpha,
                                 float endAlpha,
                                 long time) {

        AnimatorSet animSet = new AnimatorSet();
        // Both ends are in dp and pass through SizeUtils.dp2px.
        ObjectAnimator translation = ObjectAnimator.ofFloat(ivMikeType, "translationY", SizeUtils.dp2px(startY), SizeUtils.dp2px(endY));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivMikeType, "alpha", startAlpha, endAlpha);
        animSet.setDuration(time);
        animSet.play(translation).with(alpha);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.start();
    }

    private void startSharkAnimation() {

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        viewShark.startAnimation(alphaAnimation);
    }


    public static void start(Activity activity, int recordMode) {

        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra("recordMode", recordMode);
        activity.startActivityForResult(intent, 1001);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions.length > 0 && grantResults.length > 0) {
            boolean isAgree = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAgree = false;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                        ProUtils.openPermissionSetting(this);
                    break;
                }
            }
            if (isAgree) {
                if (requestCode == REQUEST_FOR_RECORD) {
                    startRecord();
                } else if (requestCode == REQUEST_FOR_CHANGE) {
                    startActivity(new Intent(this, RecordToTextActivity.class));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (tv_cancel.getVisibility() == View.VISIBLE) {
            if (recordMode == 4) {
                if (recordStarted && !paused) {
                    tvCountTimer.stop();
                    pausedDuration = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                    ivPauseRecord.setImageResource(R.mipmap.ic_play);
                    tv_pause.setText("继续");
                    paused = true;
                }
            } else if (recordState != 3) {
                recordState = 3;
                handleRecordState();
            }

            RecordDialogUtils.showCancelRecordDialog(this, () -> {
                reportEvent("043_1.1.0_function43");

                if (recordMode == 4) {
                    if (speechRecognizer != null) {
                        speechRecognizer.cancel();
                        speechRecognizer.destroy();
                    }
                    resetRecordUi();
                } else {
                    recordState = 5;
                    handleRecordState();
                }
            });
        } else finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        recorder.stop();
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;

        if (requestCode == 1) {

            if (data == null) return;
            recordMode = data.getIntExtra("recordMode", 0);
            applyRecordMode(recordMode);
        } else if (requestCode == 100) {
            setResult(1001);
        }
    }


    private void applyRecordMode(int recordMode) {

        currentFileName = "current";
        filePath = StorageUtils.getRecordDir(this).getAbsolutePath() + "/" + currentFileName + ".wav";

        this.recordMode = recordMode;
        switch (recordMode) {
            case 0:
                ivMikeType.setImageResource(R.mipmap.ic_mode_main_default);
                tvRecordMode.setText(R.string.default_mode);
                break;
            case 1:
                ivMikeType.setImageResource(R.mipmap.ic_mode_main_meeting);
                tvRecordMode.setText(R.string.meeting_mode);
                break;
            case 2:
                ivMikeType.setImageResource(R.mipmap.ic_mode_main_evidence);
                tvRecordMode.setText(R.string.evidence_mode);
                break;
            case 3:
                ivMikeType.setImageResource(R.mipmap.ic_mode_main_music);
                tvRecordMode.setText(R.string.music_mode);
                break;
            case 4:
                ivMikeType.setImageResource(R.mipmap.ic_mode_main_change);
                tvRecordMode.setText(R.string.music_change);
                break;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivMikeType.getLayoutParams();
        // Mode 4 uses a wider 370:475 image ratio, and other modes use 274:475.
        if (recordMode == 4) {
            layoutParams.dimensionRatio = "370:475";
            // Cleared so the next stop tap starts a new transcription instead of saving.
            recordStarted = false;
        } else layoutParams.dimensionRatio = "274:475";
        ivMikeType.setLayoutParams(layoutParams);

        csl_change_to_text.setVisibility(View.GONE);
        tvCountTimer.setVisibility(View.GONE);
        // Posted so it runs after layout, when getHeight returns a measured value. That height is
        // passed as startY and converted by dp2px like any startY.
        ivRecordState.post(() -> animateMikeView(ivRecordState.getHeight(), 0, 1f, 1f, 500));
    }

}
