// Stand-in for the mp3recorder library's recorder (com.czt.mp3recorder), with the members the app calls:
// records the microphone through android.media.AudioRecord (16 kHz, mono, PCM 16-bit) into a WAV file.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int HEADER_SIZE = 44;
    private static final long REPORT_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordListener callback;
    private String path;
    private volatile int state;
    private volatile boolean running;
    private Thread thread;
    private AudioRecord audioRecord;
    private RandomAccessFile out;
    private long dataBytes;

    public interface RecordListener {
        void onRecording(double recordTimeMs, double volume);

        void onMaxDurationReached();
    }

    public void setRecordListener(RecordListener callback) {
        this.callback = callback;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    /** Starts recording, or resumes it after pause(). */
    public void start() {
        if (thread != null) {
            state = 1;
            return;
        }
        try {
            out = new RandomAccessFile(path, "rw");
            out.setLength(0);
            out.write(header(0));
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + path, e);
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BYTES_PER_SECOND / 10) * 2);
        dataBytes = 0;
        state = 1;
        running = true;
        thread = new Thread(this::record, "AudioRecorder");
        thread.start();
    }

    /** Pauses recording. */
    public void pause() {
        state = 3;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Stops recording, waits for the recording thread and completes the WAV header. */
    public void stop() {
        if (thread == null) return;
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        audioRecord.release();
        audioRecord = null;
        try {
            out.seek(0);
            out.write(header(dataBytes));
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot finish " + path, e);
        }
        state = 0;
    }

    private void record() {
        byte[] buffer = new byte[BYTES_PER_SECOND / 20];
        boolean started = false;
        long activeStart = 0;
        long activeStartBytes = 0;
        long lastReport = now() - REPORT_INTERVAL_MS;
        while (running) {
            if (state != 1) {
                if (started) {
                    audioRecord.stop();
                    started = false;
                }
                sleep(20);
                continue;
            }
            if (!started) {
                audioRecord.startRecording();
                started = true;
                activeStart = now();
                activeStartBytes = dataBytes;
            }
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + path, e);
                    break;
                }
                dataBytes += read;
            }
            // A source that answers at once (no microphone) is held to real time.
            long ahead = (dataBytes - activeStartBytes) * 1000 / BYTES_PER_SECOND - (now() - activeStart);
            if (ahead > 0 || read <= 0) sleep(Math.max(ahead, 10));
            long time = now();
            if (time - lastReport >= REPORT_INTERVAL_MS && callback != null) {
                lastReport = time;
                final double recordTime = dataBytes * 1000.0 / BYTES_PER_SECOND;
                final double volume = volume(buffer, Math.max(read, 0));
                final RecordListener cb = callback;
                mainHandler.post(() -> cb.onRecording(recordTime, volume));
            }
        }
        if (started) audioRecord.stop();
    }

    // Real time: under Robolectric the framework's SystemClock is a fake clock.
    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A 0..100 level from the RMS of the 16-bit little-endian samples. */
    private static double volume(byte[] data, int length) {
        int samples = length / 2;
        if (samples == 0) return 0;
        double sum = 0;
        for (int n = 0; n < samples; n++) {
            short sample = (short) ((data[2 * n] & 0xff) | (data[2 * n + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        if (rms < 1) return 0;
        return Math.min(100, 20 * Math.log10(rms) * 100 / (20 * Math.log10(32767)));
    }

    private static byte[] header(long dataSize) {
        byte[] h = new byte[HEADER_SIZE];
        putString(h, 0, "RIFF");
        putInt(h, 4, (int) (dataSize + HEADER_SIZE - 8));
        putString(h, 8, "WAVE");
        putString(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, BYTES_PER_SECOND);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putString(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putString(byte[] h, int at, String s) {
        for (int n = 0; n < 4; n++) h[at + n] = (byte) s.charAt(n);
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int n = 0; n < 4; n++) h[at + n] = (byte) (v >> (8 * n));
    }

    private static void putShort(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
    }
}
