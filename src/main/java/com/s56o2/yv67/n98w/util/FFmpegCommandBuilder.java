package com.s56o2.yv67.n98w.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FFmpeg arguments (without the program name) for the video export and for transcription.
 */
public class FFmpegCommandBuilder {

    /**
     * Loops the one-frame cover video for the length of the audio and muxes both into an mp4.
     */
    public static String[] buildMuxCommand(String video, String audio, int durationMs, String out) {
        List<String> args = new ArrayList<>();
        args.add("-y");
        args.add("-stream_loop");
        args.add("-1");
        args.add("-i");
        args.add(video);
        args.add("-i");
        args.add(audio);
        args.add("-map");
        args.add("0:v:0");
        args.add("-map");
        args.add("1:a:0");
        args.add("-c:v");
        args.add("libx264");
        args.add("-preset");
        args.add("ultrafast");
        args.add("-tune");
        args.add("stillimage");
        args.add("-pix_fmt");
        args.add("yuv420p");
        args.add("-c:a");
        args.add("aac");
        if (durationMs > 0) {
            args.add("-t");
            args.add(String.format(Locale.US, "%.3f", durationMs / 1000f));
        }
        args.add("-shortest");
        args.add("-f");
        args.add("mp4");
        args.add(out);
        return args.toArray(new String[0]);
    }

    /**
     * Decodes any audio file to the recognizer's input: a 16 kHz mono 16-bit PCM WAV with the plain
     * 44-byte header (bitexact leaves out the encoder's tag).
     */
    public static String[] buildPcmCommand(String audio, String out) {
        return new String[]{"-y", "-i", audio, "-fflags", "+bitexact", "-ac", "1", "-ar", "16000", "-c:a", "pcm_s16le", out};
    }
}
