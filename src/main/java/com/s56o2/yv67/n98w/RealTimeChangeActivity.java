/*
 * Transcribes speech live with a cloud SpeechRecognizer while a Chronometer shows the elapsed
 * recording time, and saves the text to Realm as a RecordResult before opening
 * OrderDetailActivity. Recognizer sessions end after a silence or an empty session, and the
 * listener restarts them until the user pauses, so transcription runs as a chain of sessions. The
 * paused, pausedElapsed and limitShown fields are shared by the tick listener, the pause button,
 * the limit dialog and the purchase result. Together they stop non-pro users at 60 seconds and
 * resume the timer where it stopped.
 */
package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.RecognizerResultParser;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class RealTimeChangeActivity extends BaseActivity {
    @BindView(R.id.ivPauseRecord)
    ImageView ivPauseRecord;
    @BindView(R.id.tvCountTimer)
    Chronometer tvCountTimer;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * limitDialog is assigned by showRecordLimitDialog and dismissed in onActivityResult after a
     * code 17 purchase.
     */
    private DialogLayer limitDialog, resumeDialog;

    /**
     * While true, the listener does not start a new session when the current one ends, so pausing
     * takes effect only when that session finishes.
     */
    private boolean paused;

    /**
     * Chronometer milliseconds captured at the last stop; resuming sets the base to now minus this
     * value, and saving while paused uses it as the duration.
     */
    private long pausedElapsed;

    /**
     * True while the limit dialog is showing, so the once-per-second tick does not open a new
     * dialog on every tick.
     */
    private boolean limitShown;
    // 语音转写
    private SpeechRecognizer speechRecognizer;
    // 听写结果
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    /**
     * The joined transcript plus a trailing "。", rebuilt on every result and saved as the record
     * content.
     */
    private String fullText = "";


    /**
     * Results are keyed by their "sn" sentence number, so a later result with the same sn replaces
     * earlier text, and the LinkedHashMap keeps first-seen order; e.g. sn 1 "你好" then sn 2 "世界"
     * gives "你好世界。". Results without a readable sn share a single key and overwrite one another.
     */
    private void appendResult(RecognizerResult result) {
        String text = RecognizerResultParser.parse(result.getResultString());
        String sn = null;
        try {
            sn = new JSONObject(result.getResultString()).optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        // The whole map is joined again on each call, so the work grows with the number of
        // sentences.
        fullText = resultBuffer.toString() + "。";
        tvContent.setText(fullText);
    }

    /**
     * Names the record "新建订单", or adds a counter from SharedPreferences when a real-time record
     * with that base name exists. Only the base name is checked, so after the first save every
     * later save takes the next index: "新建订单1", then "新建订单2", and so on.
     */
    private void saveRecord(long fileDuration) {
        String fileName = "新建订单";
        SPUtils sp = SPUtils.getInstance();
        // 已有同名的转写订单
        RealmQuery<RecordResult> whereFileName = realm.where(RecordResult.class);
        whereFileName.equalTo("fileName", "新建订单");
        whereFileName.equalTo("hasChange", true);
        boolean hasRecord = whereFileName.findFirst() != null;
        if (hasRecord) {
            long index = sp.getLong("recordIndex", 0L);
            index += 1;
            sp.put("recordIndex", index);
            fileName = "新建订单" + index;
        }
        // Realm only allows createObject and the setters inside a write transaction, so all fields
        // are set before the commit.
        realm.beginTransaction();//开启事务
        RecordResult recordResult = realm.createObject(RecordResult.class);
        recordResult.setChangeTime(System.currentTimeMillis());
        recordResult.setFileDuration(fileDuration);
        recordResult.setFileName(fileName);
        recordResult.setFilePath("");
        recordResult.setFileTime(System.currentTimeMillis());
        recordResult.setHasChange(true);
        recordResult.setContent(fullText);
        recordResult.setRealTime(true);
        realm.commitTransaction();
        // If OrderDetailActivity is already on top, the record is saved but this activity neither
        // navigates nor finishes.
        if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("recordResult", recordResult);
        startActivity(intent);
        finish();
    }

    /**
     * Sets limitShown before building the dialog. The dialog cannot be dismissed by touching
     * outside or by the back key, so the user must either finish or open the pro page. The dismiss
     * listener resets limitShown.
     */
    private void showRecordLimitDialog() {
        limitShown = true;
        DialogLayer dialog = AnyLayer.dialog(RealTimeChangeActivity.this);
        dialog.contentView(R.layout.dialog_record_limit);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissed(DialogLayer layer) {
                limitShown = false;
            }

            @Override
            public void onDismissing(DialogLayer layer) {

            }
        });
        dialog.bindData(holder -> {
            TextView tvContent = holder.getView(R.id.tvContent);
            tvContent.setText(R.string.no_vip_record_limit_2);
        });
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000));
        // Finishing saves with pausedElapsed, the value taken when the limit paused the timer.
        dialog.onClickToDismiss(R.id.tvFinishRecord, (layer, v) -> {
            saveRecord(pausedElapsed);
        });
        // The 17 passed here is the same value onActivityResult checks to resume from
        // pausedElapsed after a purchase.
        dialog.onClick(R.id.tvOpenPro, (layer, v) -> openProPage("", 17));
        limitDialog = dialog;
        dialog.show();
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            Log.i("4465456", "onBeginOfSpeech: " + "开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            Log.i("4465456", "onBeginOfSpeech: " + "结束说话");
            if (speechRecognizer != null && !paused){
                speechRecognizer.startListening(recognizerListener);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.i("4465456", "onError: " + speechError.getPlainDescription(true));
            // A session that heard no speech ends with an error instead of onEndOfSpeech, so the
            // next one is started here as well.
            if (speechError.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA && speechRecognizer != null && !paused) {
                speechRecognizer.startListening(recognizerListener);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.i("4465456", "原数据" + results.getResultString());
            appendResult(results);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Parameters are set again before each explicit start, and a non-SUCCESS return code is shown
     * in a toast.
     */
    private void startRecognition() {
        if (speechRecognizer == null) {
            ToastUtils.showShort("语音转换出现异常");
            return;
        }
        setRecognizerParams();

        //开始听写
        int ret = speechRecognizer.startListening(recognizerListener);

        if (ret != ErrorCode.SUCCESS) {
            ToastUtils.showShort("听写失败,错误码：" + ret);
        }
    }

    /**
     * Disables the swipe-back gesture and creates the recognizer, ignoring its init code. It then
     * starts the chronometer from zero and installs the per-second limit check before the first
     * session starts.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        speechRecognizer = SpeechRecognizer.createRecognizer(this, (code) -> {
        });
        tvCountTimer.setBase(SystemClock.elapsedRealtime());
        tvCountTimer.start();
        tvCountTimer.setOnChronometerTickListener(chronometer -> {
            long recordGap = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
            // Integer division truncates, so 59999 ms counts as 59 and the limit triggers on the
            // first tick at or past 60000 ms. The running session is not cancelled; paused only
            // stops further sessions.
            if (!ProUtils.isPro() && recordGap / 1000 >= 60 && !limitShown) {
                paused = true;
                tvCountTimer.stop();
                pausedElapsed = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                ivPauseRecord.setImageResource(R.mipmap.ic_play);
                showRecordLimitDialog();
            }
        });
        startRecognition();
        viewFlipper.setInAnimation(this, R.anim.translate_in);
        viewFlipper.setOutAnimation(this, R.anim.translate_out);
        viewFlipper.startFlipping();
    }

    @OnClick({R.id.ivCancelRecord, R.id.ivPauseRecord, R.id.ivRecordState})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancelRecord:
                finish();
                break;
            case R.id.ivPauseRecord:
                // Once pausedElapsed has reached 60 s for a non-pro user, tapping pause or resume
                // shows the limit dialog again instead of resuming.
                if(!ProUtils.isPro() && (pausedElapsed / 1000) >= 60 && !limitShown){
                    paused = true;
                    tvCountTimer.stop();
                    pausedElapsed = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                    ivPauseRecord.setImageResource(R.mipmap.ic_play);
                    showRecordLimitDialog();
                    break;
                }
                // Resuming keeps the displayed time: paused at 30000 ms, the base becomes now
                // minus 30000, so the timer continues from 0:30, and a new recognizer session is
                // started.
                if (paused) {
                    tvCountTimer.setBase(SystemClock.elapsedRealtime() - pausedElapsed);
                    tvCountTimer.start();
                    if (speechRecognizer != null) {
                        speechRecognizer.startListening(recognizerListener);
                    }
                    ivPauseRecord.setImageResource(R.mipmap.ic_pause);
                } else {
                    tvCountTimer.stop();
                    pausedElapsed = SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                    ivPauseRecord.setImageResource(R.mipmap.ic_play);
                }
                paused = !paused;
                break;
            case R.id.ivRecordState:
                // While paused the chronometer is stopped but its base is unchanged, so now minus
                // base would include the paused time; pausedElapsed is used instead.
                long duration = paused ? pausedElapsed : SystemClock.elapsedRealtime() - tvCountTimer.getBase();
                saveRecord(duration);
                break;
        }
    }


    /**
     * Setting PARAMS to null first clears earlier parameters before they are set again. JSON
     * results are what appendResult parses. The session times out after 4000 ms of leading silence
     * and ends after 1000 ms of trailing silence. Audio is saved as wav under external storage.
     */
    public void setRecognizerParams() {
        //清空参数
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        //设置听写引擎
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        //设置返回结果为json格式
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置听写语言
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        //设置说话前静音持续时长(毫秒)
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        //设置说话后静音持续时长(毫秒)
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        //设置是否有标点符号
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        //设置音频格式
        speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH,
                Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed purchase screens leave the timer and recognizer as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 16 restarts the timer from zero with a fresh recognition. Code 17 resumes from
        // pausedElapsed. Both wait for the onProPurchased callback before restarting.
        if (requestCode == 16) {
            if (resumeDialog != null) {
                resumeDialog.dismiss();
            }
            ProUtils.onProPurchased(this, () -> {
                tvCountTimer.setBase(SystemClock.elapsedRealtime());
                tvCountTimer.start();
                startRecognition();
            });
        } else if (requestCode == 17) {
            // Dismissing the limit dialog also resets limitShown through its dismiss listener.
            if (limitDialog != null && limitDialog.isShow()) {
                limitDialog.dismiss();
            }
            // Restarts only from the onProPurchased callback, continuing the timer from
            // pausedElapsed and clearing paused so the listener chains sessions again.
            ProUtils.onProPurchased(this, () -> {
                tvCountTimer.setBase(SystemClock.elapsedRealtime() - pausedElapsed);
                tvCountTimer.start();
                paused = false;
                if (speechRecognizer != null) {
                    speechRecognizer.startListening(recognizerListener);
                }
                ivPauseRecord.setImageResource(R.mipmap.ic_pause);
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running session before destroying the recognizer, so no callbacks reach a
        // destroyed activity.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_time_change;
    }
}
