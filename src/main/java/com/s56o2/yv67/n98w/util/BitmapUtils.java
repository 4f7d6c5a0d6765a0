/*
 * Draws a plain video cover bitmap filled with the app's main colour, with the app name in white
 * in the middle.
 */
package com.s56o2.yv67.n98w.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.s56o2.yv67.n98w.R;

public class BitmapUtils {

    /**
     * A plain video cover: the app's main colour with the app name in the middle.
     */
    public static Bitmap createCover(Context context, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(context, R.color.cl_main));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // For 800×480 the text is 60 px, drawn at x 400 with its baseline at y 270. That is half a
        // text size below the middle, which roughly centres the text.
        new Canvas(bitmap).drawText(context.getString(R.string.app_name), width / 2f, (height + paint.getTextSize()) / 2f, paint);
        return bitmap;
    }
}
