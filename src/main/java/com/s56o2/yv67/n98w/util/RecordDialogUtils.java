/*
 * Builds two AnyLayer dialogs over a dimmed background. The cancel dialog runs onConfirm only from
 * its confirm button. The save dialog prefills the name, checks it when Save is tapped and hands
 * it to SaveNameCallback, or reports onCancel. The name check reads RecordResult rows from the
 * default Realm.
 */
package com.s56o2.yv67.n98w.util;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.s56o2.yv67.n98w.R;
import com.s56o2.yv67.n98w.bean.RecordResult;

import io.realm.Realm;

import per.goweii.anylayer.AnyLayer;

/**
 * The recording screen's dialogs: confirm a cancel, and name a finished recording.
 */
public class RecordDialogUtils {

    public static void showCancelRecordDialog(Activity activity, Runnable onConfirm) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_cancel_record)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000))
                .onClickToDismiss(R.id.tvCancel)
                .onClickToDismiss(R.id.tvConfirm, (layer, v) -> onConfirm.run())
                .show();
    }

    /**
     * recordMode 4 names a transcript, the others a recording.
     */
    public static void showSaveRecordDialog(Activity activity, int recordMode, boolean flag, String defaultName, SaveNameCallback callback) {
        // Touching outside and pressing back are disabled, so only the buttons close this dialog.
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_save_record)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000))
                .bindData(layer -> {
                    TextView tvTitle = layer.getView(R.id.tvTitle);
                    tvTitle.setText(recordMode == 4 ? "保存转写" : "保存录音");
                    EditText etName = layer.getView(R.id.etName);
                    etName.setText(defaultName);
                    // Puts the cursor after the prefilled name.
                    etName.setSelection(defaultName.length());
                })
                .onClickToDismiss(R.id.tvCancel, (layer, v) -> callback.onCancel())
                .onClick(R.id.tvSave, (layer, v) -> {
                    // Save uses onClick rather than onClickToDismiss, so an empty or taken name
                    // keeps the dialog open and shows a toast.
                    EditText etName = layer.getView(R.id.etName);
                    String name = etName.getText().toString().trim();
                    if (name.isEmpty()) {
                        ToastUtils.showShort("请输入名称");
                        return;
                    }
                    // Transcripts, mode 4, skip the duplicate check.
                    if (recordMode != 4 && nameInUse(name)) {
                        ToastUtils.showShort(R.string.toast_exist_record);
                        return;
                    }
                    // The dialog is dismissed before onSave, so the callback runs with it already
                    // gone.
                    layer.dismiss();
                    callback.onSave(name);
                })
                .show();
    }

    /** A recording's file is named after it, so a name a stored recording has is refused. */
    private static boolean nameInUse(String name) {
        Realm realm = Realm.getDefaultInstance();
        // Only rows with hasChange false count, so a name held only by a changed record stays
        // free; the Realm instance is opened and closed within this call.
        boolean used = realm.where(RecordResult.class).equalTo("hasChange", false).equalTo("fileName", name).findFirst() != null;
        realm.close();
        return used;
    }
}
