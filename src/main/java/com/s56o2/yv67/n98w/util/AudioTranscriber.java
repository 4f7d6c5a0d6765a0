package com.s56o2.yv67.n98w.util;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import com.mobile.ffmpeg.util.FFmpegAsyncUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Transcribes an audio file through the recognizer: the file's audio is written to it instead of
 * the microphone's, and the whole text is answered on the main thread once the last result comes.
 * A WAV file (the app's recordings are 16 kHz mono PCM) is written without its 44-byte header; other
 * files are first decoded by FFmpeg to such a WAV in the cache folder, which is removed once written.
 */
public class AudioTranscriber {
    private static final int WAV_HEADER_SIZE = 44;
    private static final int CHUNK_SIZE = 1280;

    public interface TranscribeListener {
        void onSuccess(String text);

        void onError(String message);
    }

    public static void transcribe(Activity activity, String filePath, TranscribeListener listener) {
        if (filePath.toLowerCase().endsWith(".wav")) {
            transcribe(activity, filePath, false, listener);
            return;
        }
        File pcm = new File(activity.getCacheDir(), "transcribe.wav");
        FFmpegAsyncUtils ffmpeg = new FFmpegAsyncUtils();
        ffmpeg.setCallback(new FFmpegAsyncUtils.Callback() {
            @Override
            public void onSuccess() {
                transcribe(activity, pcm.getPath(), true, listener);
            }

            @Override
            public void onFailure(String message) {
                pcm.delete();
                listener.onError(message);
            }
        });
        ffmpeg.execute(FFmpegCommandBuilder.buildPcmCommand(filePath, pcm.getPath()));
    }

    /** filePath is such a WAV; a decoded one is the cache copy, removed once written. */
    private static void transcribe(Activity activity, String filePath, boolean decoded, TranscribeListener listener) {
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(activity, null);
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");

        // Results are keyed by their "sn", so a repeated sn replaces the earlier text.
        Map<String, String> results = new LinkedHashMap<>();
        int code = recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                String json = result.getResultString();
                String sn = null;
                try {
                    sn = new JSONObject(json).optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                results.put(sn, RecognizerResultParser.parse(json));
                if (isLast) {
                    StringBuilder text = new StringBuilder();
                    for (String part : results.values()) {
                        text.append(part);
                    }
                    recognizer.destroy();
                    activity.runOnUiThread(() -> listener.onSuccess(text.toString()));
                }
            }

            @Override
            public void onError(SpeechError error) {
                recognizer.destroy();
                activity.runOnUiThread(() -> listener.onError(error.getPlainDescription(true)));
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
        if (code != ErrorCode.SUCCESS) {
            listener.onError("识别失败(错误码:" + code + ")");
            return;
        }

        new Thread(() -> {
            try (InputStream in = new FileInputStream(filePath)) {
                in.skip(WAV_HEADER_SIZE);
                byte[] buffer = new byte[CHUNK_SIZE];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    recognizer.writeAudio(buffer, 0, read);
                }
                recognizer.stopListening();
            } catch (IOException e) {
                recognizer.cancel();
                activity.runOnUiThread(() -> listener.onError(e.getMessage()));
            }
            if (decoded) {
                new File(filePath).delete();
            }
        }).start();
    }
}
