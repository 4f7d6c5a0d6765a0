// Stand-in for com.mobile.ffmpeg.util.FFmpegAsyncUtils (FFmpeg wrapper, native): runs Debian's
// ffmpeg program with the arguments on a background thread and reports on the main thread.
package com.mobile.ffmpeg.util;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegAsyncUtils {

    private Callback callback;

    public interface Callback {
        void onSuccess();

        void onFailure(String message);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(String[] args) {
        new Thread(() -> {
            String error = run(args);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(error);
                }
            });
        }).start();
    }

    // Returns null on success, else the reason with the last line ffmpeg printed.
    private static String run(String[] args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String lastLine = "";
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lastLine = line;
                }
            }
            int code = process.waitFor();
            return code == 0 ? null : "ffmpeg exited with " + code + ": " + lastLine;
        } catch (IOException | InterruptedException e) {
            return e.toString();
        }
    }
}
