package com.s56o2.yv67.n98w.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Voice effects on 16-bit PCM WAV files. The effect index follows R.array.voice_change:
 * 0 萝莉 (faster, higher), 1 大叔 (slower, lower), 2 惊悚 (tremolo and echo), 3 搞怪 (twice as fast),
 * 4 空灵 (echoes). The result is written as changedVoice.wav next to the source file.
 */
public class VoiceTools {
    private static final String CHANGED_FILE_NAME = "changedVoice.wav";

    /**
     * Applies effect {@code type} to the WAV at {@code path}. With {@code save} the result is
     * written to changedVoice.wav in the source's folder. Returns false if the file cannot be read.
     */
    public static boolean changeVoice(String path, int type, boolean save) {
        try {
            byte[] wav = readAll(new File(path));
            ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            int channels = 1;
            int sampleRate = 16000;
            int dataStart = -1;
            int dataSize = 0;
            int pos = 12;
            while (pos + 8 <= wav.length) {
                String id = new String(wav, pos, 4, "US-ASCII");
                int size = buffer.getInt(pos + 4);
                if (id.equals("fmt ")) {
                    channels = buffer.getShort(pos + 10);
                    sampleRate = buffer.getInt(pos + 12);
                } else if (id.equals("data")) {
                    dataStart = pos + 8;
                    dataSize = Math.min(size, wav.length - dataStart);
                    break;
                }
                pos += 8 + size + (size & 1);
            }
            if (dataStart < 0) {
                return false;
            }
            int frames = dataSize / 2 / channels;
            float[][] in = new float[channels][frames];
            for (int i = 0; i < frames; i++) {
                for (int c = 0; c < channels; c++) {
                    in[c][i] = buffer.getShort(dataStart + (i * channels + c) * 2);
                }
            }
            float[][] out = new float[channels][];
            for (int c = 0; c < channels; c++) {
                out[c] = apply(in[c], type, sampleRate);
            }
            if (save) {
                File target = new File(new File(path).getParentFile(), CHANGED_FILE_NAME);
                writeWav(target, out, sampleRate);
            }
            return true;
        } catch (IOException e) {
            Log.e("VoiceTools", "changeVoice: " + e.getMessage());
            return false;
        }
    }

    private static float[] apply(float[] samples, int type, int sampleRate) {
        switch (type) {
            case 0:
                return resample(samples, 1.5f);
            case 1:
                return resample(samples, 0.75f);
            case 2:
                float[] shaky = new float[samples.length];
                for (int i = 0; i < samples.length; i++) {
                    double lfo = 0.6 + 0.4 * Math.sin(2 * Math.PI * 6 * i / sampleRate);
                    shaky[i] = (float) (samples[i] * lfo);
                }
                return echo(shaky, new float[]{0.25f}, new float[]{0.5f}, sampleRate);
            case 3:
                return resample(samples, 2f);
            case 4:
                return echo(samples, new float[]{0.08f, 0.16f, 0.24f, 0.32f}, new float[]{0.5f, 0.35f, 0.25f, 0.15f}, sampleRate);
            default:
                return samples;
        }
    }

    /**
     * Plays the samples {@code speed} times as fast (linear interpolation): pitch and tempo change
     * together, so speeds above 1 give a shorter, higher voice.
     */
    private static float[] resample(float[] samples, float speed) {
        int length = (int) (samples.length / speed);
        float[] result = new float[length];
        for (int i = 0; i < length; i++) {
            float src = i * speed;
            int index = (int) src;
            float next = index + 1 < samples.length ? samples[index + 1] : samples[index];
            result[i] = samples[index] + (next - samples[index]) * (src - index);
        }
        return result;
    }

    /**
     * Adds delayed, quieter copies of the samples; the output grows by the longest delay so the
     * last echo is not cut off.
     */
    private static float[] echo(float[] samples, float[] delaysSec, float[] gains, int sampleRate) {
        int tail = (int) (delaysSec[delaysSec.length - 1] * sampleRate);
        float[] result = new float[samples.length + tail];
        System.arraycopy(samples, 0, result, 0, samples.length);
        for (int d = 0; d < delaysSec.length; d++) {
            int delay = (int) (delaysSec[d] * sampleRate);
            for (int i = 0; i < samples.length; i++) {
                result[i + delay] += samples[i] * gains[d];
            }
        }
        return result;
    }

    private static byte[] readAll(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        }
    }

    private static void writeWav(File file, float[][] channels, int sampleRate) throws IOException {
        int count = channels.length;
        int frames = channels[0].length;
        int dataSize = frames * count * 2;
        ByteBuffer out = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataSize).put("WAVE".getBytes("US-ASCII"));
        out.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) count)
                .putInt(sampleRate).putInt(sampleRate * count * 2).putShort((short) (count * 2)).putShort((short) 16);
        out.put("data".getBytes("US-ASCII")).putInt(dataSize);
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < count; c++) {
                float v = Math.max(-32768f, Math.min(32767f, channels[c][i]));
                out.putShort((short) Math.round(v));
            }
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(0);
            raf.write(out.array());
        }
    }
}
