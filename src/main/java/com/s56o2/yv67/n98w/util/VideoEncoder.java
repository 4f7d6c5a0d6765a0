/*
 * Wraps a jcodec SequenceEncoder. The constructor opens the output, and each encodeImage turns one
 * bitmap's ARGB ints into jcodec's RGB picture and appends it as a frame. finish must be called
 * last to complete the file.
 */
package com.s56o2.yv67.n98w.util;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Writes bitmaps as the frames of an H.264 mp4 (one frame per second).
 */
public class VideoEncoder {
    private final SequenceEncoder encoder;

    public VideoEncoder(File out) throws IOException {
        // The 1 is the frame rate, so each encoded image lasts one second.
        encoder = SequenceEncoder.createSequenceEncoder(out, 1);
    }

    public void encodeImage(Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, read row by row with the bitmap's width as stride.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        // jcodec keeps 8-bit samples as signed bytes shifted by 128.
        byte[] data = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is dropped, and red, green and blue go interleaved into plane 0; for example,
            // a channel value of 255 becomes 127 and 0 becomes -128.
            data[i * 3] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            data[i * 3 + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            data[i * 3 + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        encoder.encodeNativeFrame(picture);
    }

    public void finish() throws IOException {
        encoder.finish();
    }
}
