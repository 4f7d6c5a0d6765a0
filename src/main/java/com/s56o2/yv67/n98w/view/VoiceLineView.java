/*
 * setVolume appends clamped values to a list of at most 60, dropping the oldest. startDrawing
 * begins a loop that invalidates every 50 ms until the view is detached. onDraw draws a centre
 * line and one vertical bar per stored volume, with the newest at the right. setVolume does not
 * invalidate the view, so new bars appear only while the loop runs.
 */
package com.s56o2.yv67.n98w.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedList;

/**
 * Draws the recent recording volumes as a row of bars around the middle line, redrawn every
 * 50 ms once drawing has started.
 */
public class VoiceLineView extends View {

    private static final int MAX_BARS = 60;
    private static final int MAX_VOLUME = 100;

    private final LinkedList<Integer> volumes = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawing;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (drawing) postDelayed(this, 50);
        }
    };

    public VoiceLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6A3D"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        volumes.addLast(Math.max(0, Math.min(volume, MAX_VOLUME)));
        if (volumes.size() > MAX_BARS) volumes.removeFirst();
    }

    public void startDrawing() {
        // The guard keeps a single redraw loop running.
        if (drawing) return;
        drawing = true;
        post(redraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop so it stops posting once the view leaves the window.
        drawing = false;
        removeCallbacks(redraw);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        float step = getWidth() / (float) MAX_BARS;
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        // Right-aligns the bars: with 20 volumes, the first goes in slot 40 of 60.
        int i = MAX_BARS - volumes.size();
        for (int volume : volumes) {
            float x = (i++ + 0.5f) * step;
            // The half-height scales with volume, so a volume of 50 draws a bar spanning half the
            // view's height, centred on the line.
            float half = middle * volume / MAX_VOLUME;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
