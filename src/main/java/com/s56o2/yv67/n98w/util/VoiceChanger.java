/*
 * Shows a bottom dialog with one text row per effect, titled with the current record's name. A tap
 * dismisses it and calls choose: a pro user reaches the listener at once, otherwise the index is
 * parked in pendingIndex and the pro page opens. The host activity must forward onActivityResult,
 * which hands the parked index to the listener after a successful result if the user is now pro.
 * setRecord must be called before show.
 */
package com.s56o2.yv67.n98w.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.s56o2.yv67.n98w.BaseActivity;
import com.s56o2.yv67.n98w.R;
import com.s56o2.yv67.n98w.bean.RecordResult;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

/**
 * The voice-change picker: a dialog listing the effects. Picking one reports it to the listener;
 * a non-pro user is sent to the pro page first and the change goes on after a purchase.
 */
public class VoiceChanger {
    private static final int REQUEST_PRO = 20;
    private final Activity activity;
    private final String[] effects;
    private final VoiceChangeListener listener;
    /**
     * show reads this record for the dialog title, so it must be set first.
     */
    private RecordResult record;
    /**
     * -1 means no change is waiting for a purchase.
     */
    private int pendingIndex = -1;

    public interface VoiceChangeListener {
        void onVoiceChanged(int index, String effect);
    }

    public VoiceChanger(Activity activity, String[] effects, VoiceChangeListener listener) {
        this.activity = activity;
        this.effects = effects;
        this.listener = listener;
    }

    public void setRecord(RecordResult record) {
        this.record = record;
    }

    public void show() {
        DialogLayer dialog = AnyLayer.dialog(activity);
        dialog.contentView(R.layout.dialog_voice_change);
        dialog.backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000));
        dialog.gravity(Gravity.BOTTOM);
        dialog.bindData(layer -> {
            TextView tvTitle = layer.getView(R.id.tvTitle);
            tvTitle.setText(record.getFileName());
            LinearLayout llEffects = layer.getView(R.id.llEffects);
            // 16 dp in pixels, for example 32 at density 2.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            for (int i = 0; i < effects.length; i++) {
                final int index = i;
                TextView item = new TextView(activity);
                item.setText(effects[i]);
                item.setTextColor(ContextCompat.getColor(activity, R.color.white));
                item.setTextSize(16);
                item.setGravity(Gravity.CENTER);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(v -> {
                    // The dialog is dismissed first, so the pro page or the effect starts with it
                    // gone.
                    layer.dismiss();
                    choose(index);
                });
                llEffects.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });
        dialog.onClickToDismiss(R.id.tvCancel);
        dialog.show();
    }

    private void choose(int index) {
        if (ProUtils.isPro()) {
            listener.onVoiceChanged(index, effects[index]);
        } else {
            // The activity must be a BaseActivity to open the pro page, and the result comes back
            // under REQUEST_PRO.
            pendingIndex = index;
            ((BaseActivity) activity).openProPage("", REQUEST_PRO);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, cancelled results and results with nothing parked.
        if (requestCode != REQUEST_PRO || resultCode != Activity.RESULT_OK || pendingIndex < 0) {
            return;
        }
        final int index = pendingIndex;
        // The index is cleared before the callback, so a repeated result cannot apply the same
        // change twice.
        pendingIndex = -1;
        // onProPurchased checks isPro again, so a RESULT_OK without a stored purchase changes
        // nothing.
        ProUtils.onProPurchased(activity, () -> listener.onVoiceChanged(index, effects[index]));
    }
}
