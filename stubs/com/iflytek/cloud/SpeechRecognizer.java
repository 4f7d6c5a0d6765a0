// Stand-in for com.iflytek.cloud.SpeechRecognizer (cloud speech SDK). No service is reachable:
// startListening keeps the listener, and results reach it only through the deliver* hooks,
// which only tests call (the test plays the service).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private RecognizerListener listener;
    private volatile boolean listening;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    // There is no service to configure: every parameter is taken.
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        return ErrorCode.SUCCESS;
    }

    // Audio written by the caller (AUDIO_SOURCE "-1") is kept for the test; no service hears it.
    public synchronized void writeAudio(byte[] data, int offset, int length) {
        written.write(data, offset, length);
    }

    public synchronized byte[] getWrittenAudio() {
        return written.toByteArray();
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        if (recognizer == this) {
            recognizer = null;
        }
        return true;
    }

    public boolean isListening() {
        return listening;
    }

    public void deliverResult(String json, boolean isLast) {
        if (listener != null) {
            if (isLast) {
                listening = false;
            }
            listener.onResult(new RecognizerResult(json), isLast);
        }
    }

    public void deliverEndOfSpeech() {
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    public void deliverError(SpeechError error) {
        if (listener != null) {
            listening = false;
            listener.onError(error);
        }
    }
}
