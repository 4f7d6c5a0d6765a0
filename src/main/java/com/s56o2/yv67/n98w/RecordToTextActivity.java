/*
 * Lists finished transcripts from the Realm database and turns audio files into new ones. initView
 * opens the Realm and runs two live queries: transcribed records (hasChange true, newest
 * changeTime first) and untranscribed ones (hasChange false). It also scans MediaStore once for
 * mp3 files. The import and existing-record buttons feed one of these lists into the media picker,
 * which leaves the chosen item in selectedMedia. Users who are not pro are sent to a pay dialog,
 * and the request codes 1, 2 and 5 passed to openProPage come back through onActivityResult before
 * startTranscription runs. A successful transcription is stored by saveTranscript and opened in
 * OrderDetailActivity, while row menus share, rename or delete the live Realm objects in place.
 */
package com.s56o2.yv67.n98w;

import android.animation.Animator;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.s56o2.yv67.n98w.adapter.MediaAdapter;
import com.s56o2.yv67.n98w.adapter.RecordToTextAdapter;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.AudioTranscriber;
import com.s56o2.yv67.n98w.util.AdUnlockHelper;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.StorageUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class RecordToTextActivity extends BaseActivity implements MediaAdapter.MediaSelectListener,
        RecordToTextAdapter.OrderListener {
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;


    /**
     * Time in milliseconds of the last share that went through; shareRecord compares against it to
     * drop taps less than 1000 ms apart.
     */
    private long lastShareTime;

    /**
     * Row whose menu was opened last. shareRecord reads it, including when it runs from
     * onActivityResult after the pro page returns with code 2.
     */
    private RecordResult selectedRecord;
    /**
     * Kept so onActivityResult can close this dialog on request code 5.
     */
    DialogLayer noChanceDialog;
    /**
     * Kept so onActivityResult can close the menu on code 2 and the pay dialog on code 1.
     */
    private DialogLayer moreMenuDialog, payDialog;
    private MediaAdapter mediaAdapter;
    private RecordToTextAdapter recordAdapter;
    /**
     * Live Realm results: records holds rows with hasChange true and existingRecords rows with
     * hasChange false, so counts read after a transaction already reflect it.
     */
    private RealmResults<RecordResult> records, existingRecords;
    private Realm realm;
    /**
     * Set by onMediaSelected and reset to null whenever the picker opens; startTranscription reads
     * whatever value is left here.
     */
    private RecordResult selectedMedia;
    /**
     * Filled once by queryAudioFiles in initView and reused each time the import picker opens.
     */
    private List<RecordResult> mediaList;
    private SPUtils preferences = SPUtils.getInstance();


    /**
     * Builds plain, unmanaged RecordResult objects from MediaStore audio rows, newest
     * DATE_MODIFIED first, keeping only path, name and duration.
     */
    private List<RecordResult> queryAudioFiles() {
        List<RecordResult> audioFiles = new ArrayList<>();

        String[] projection = {
                MediaStore.Audio.Media.DATA, // File path
                MediaStore.Audio.Media.DURATION, // Duration in milliseconds
                MediaStore.Audio.Media.DISPLAY_NAME // File name
        };
        String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " desc";

        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, sortOrder);

        // With no cursor the picker simply gets an empty list and shows its empty view.
        if (cursor == null) {
            return audioFiles;
        }

        while (cursor.moveToNext()) {
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            // The suffix test is case-sensitive, so "memo.mp3" is kept but "memo.MP3" and
            // "memo.wav" are skipped.
            if (!filePath.endsWith(".mp3")) {
                continue;
            }
            RecordResult recordResult = new RecordResult();
            recordResult.setFilePath(filePath);
            recordResult.setFileName(fileName);
            recordResult.setFileDuration(duration);

            audioFiles.add(recordResult);

        }

        // Closed here after the loop has read every row.
        cursor.close();
        return audioFiles;
    }

    /**
     * Copies selectedMedia into a local so the callbacks still save the right item even if the
     * picker is reopened and resets the field. It needs a non-null selection, which the picker's
     * confirm check or an earlier confirmation provides.
     */
    final void startTranscription() {
        RecordResult media = selectedMedia;
        AudioTranscriber.transcribe(this, media.getFilePath(), new AudioTranscriber.TranscribeListener() {

            @Override
            public void onError(String error) {
                // On failure only a toast is shown; nothing is written to Realm.
                Log.i("4856545", "onSuccess: " + error);

                ToastUtils.showShort(error);
            }

            @Override
            public void onSuccess(String content) {
                Log.i("4856545", "onSuccess: " + content);
                saveTranscript(content, media);
            }
        });
    }

    /**
     * Writes the selected record's text to a file named after it in the text directory, then
     * passes that file's path to ProUtils.shareFile.
     */
    private void shareRecord() {
        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - lastShareTime < 1000) {
            return;
        }
        lastShareTime = System.currentTimeMillis();

        String folderPath = StorageUtils.getTextDir(this).getAbsolutePath();

        // A record named "memo" is written as "memo.txt", so two records with the same name map to
        // the same path.
        File file = new File(folderPath, selectedRecord.getFileName() + ".txt");
        StorageUtils.writeToFile(selectedRecord.getContent(), file);
        ProUtils.shareFile(this, file.getAbsolutePath());
    }


    /**
     * Asks before deleting; position is only logged, and the row to remove is the passed object,
     * which must be a managed Realm object.
     */
    private void showDeleteDialog(RecordResult recordResult, int position) {
        Log.i("4648694856", "showDeleteDialog: " + position);
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_delete)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .bindData((layer) -> {
                    TextView tvContent = layer.getView(R.id.tvContent);
                    tvContent.setText(R.string.delete_order_tip);
                })
                .onClickToDismiss(R.id.tvCancel)
                .onClick(R.id.tvDelete, (layer, v) -> {
                    realm.executeTransaction(r -> {
                        recordResult.deleteFromRealm();
                    });
                    // Because records is live, the deleted row is already gone here, so the empty
                    // view and the count in the title use the new size.
                    recordAdapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    tvPageTitle.setText(String.format("%s(%s)", getString(R.string.record_text_order), records.size()));
                    layer.dismiss();
                })
                .show();
    }

    /**
     * Bottom sheet for renaming the row at position: the field is prefilled with originName, the
     * cursor is put at its end and the counter starts at its length.
     */
    private void showRenameDialog(String originName, int position) {
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_editor_title)
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(false)
                .backgroundColorRes(R.color.cl_90000)
                .cancelableOnTouchOutside(false)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
                    @Override
                    public void onShow(DialogLayer layer) {
                        KeyboardUtils.showSoftInput(RecordToTextActivity.this);
                    }

                    @Override
                    public void onDismiss(DialogLayer layer) {
                        KeyboardUtils.hideSoftInput(RecordToTextActivity.this);
                    }
                })
                .bindData((layer) -> {
                    TextView tvWordCount = layer.getView(R.id.tvWordCount);
                    EditText etFileTitle = layer.getView(R.id.etFileTitle);
                    ImageView ivDeleteWord = layer.getView(R.id.ivDeleteWord);
                    etFileTitle.setFocusable(true);
                    etFileTitle.setFocusableInTouchMode(true);
                    etFileTitle.requestFocus();
                    etFileTitle.setText(originName);
                    etFileTitle.setSelection(originName.length());
                    tvWordCount.setText(String.valueOf(originName.length()));
                    etFileTitle.addTextChangedListener(new TitleTextWatcher(this, ivDeleteWord, tvWordCount));

                })
                .onClickToDismiss(R.id.ivDismiss)
                .onClick((layer, v) -> {
                    TextView tvWordCount = layer.getView(R.id.tvWordCount);
                    EditText etFileTitle = layer.getView(R.id.etFileTitle);
                    tvWordCount.setText("0");
                    etFileTitle.setText("");
                    layer.getView(R.id.ivDeleteWord).setVisibility(View.GONE);

                }, R.id.ivDeleteWord)
                .onClick((layer, v) -> {
                    EditText etFileTitle = layer.getView(R.id.etFileTitle);
                    // Blank or whitespace-only titles are rejected and the sheet stays open.
                    if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.hint_input_title);
                        return;
                    }
                    // Compares the untrimmed text with the old name; an unchanged name just closes
                    // the sheet without a write.
                    if (etFileTitle.getText().toString().equals(originName)) {
                        layer.dismiss();
                        return;
                    }

                    // Duplicate check over transcribed records only, as an exact case-sensitive
                    // match on the trimmed name.
                    RecordResult recordResult = realm
                            .where(RecordResult.class)
                            .equalTo("hasChange", true)
                            .equalTo("fileName", etFileTitle.getText().toString().trim())
                            .findFirst();
                    if (recordResult != null) {
                        ToastUtils.showShort(R.string.toast_exist_record);
                        return;
                    }
                    String newName = etFileTitle.getText().toString().trim();
                    realm.executeTransaction(r -> {
                        // The row is looked up again by position in the live results when the user
                        // confirms; if nothing is found, the transaction makes no change.
                        RecordResult result = records.get(position);
                        if (result == null) {
                            return;
                        }
                        result.setFileName(newName);
                        recordAdapter.notifyItemChanged(position);
                    });
                    layer.dismiss();

                }, R.id.ivSure)
                .show();
    }

    /**
     * Opens a bottom sheet listing mediaList. Clearing selectedMedia first keeps an earlier choice
     * from carrying over. A new MediaAdapter is stored in the field each time so onMediaSelected
     * updates the adapter that is on screen.
     */
    private void showMediaPicker(List<RecordResult> mediaList) {
        selectedMedia = null;
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_media)
                .gravity(Gravity.BOTTOM)
                .backgroundColorRes(R.color.cl_90000)
                .cancelableOnTouchOutside(false)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .bindData((layer) -> {

                    RecyclerView rvContent = layer.getView(R.id.rvContent);
                    TextView tvEmpty = layer.getView(R.id.tvEmpty);
                    mediaAdapter = new MediaAdapter(mediaList, this);
                    rvContent.setAdapter(mediaAdapter);
                    if (mediaList.size() == 0) {
                        rvContent.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rvContent.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                })
                .onClickToDismiss(R.id.ivDismiss)
                .onClick(R.id.ivSure, (layer, v) -> {
                    // Confirming without a selection shows a toast and keeps the sheet open.
                    if (selectedMedia == null) {
                        ToastUtils.showShort(R.string.toast_import_record);
                        return;
                    }
                    // The picker closes first. Pro users transcribe at once; others get the pay
                    // dialog, and transcription then waits for a purchase result or an ad reward.
                    layer.dismiss();
                    if (!ProUtils.isPro()) {
                        showPayDialog();
                        return;
                    } else {
                        startTranscription();
                    }
                })
                .show();
    }

    /**
     * Shown when the ad limit is reached; stored so onActivityResult can close it when request
     * code 5 succeeds.
     */
    private void showNoChanceDialog() {
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_no_chance)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .onClickToDismiss(R.id.tvClose)
                .onClick(R.id.tvUpdatePro, (layer, v) -> {
                    openProPage("", 5);
                });
        noChanceDialog = dialog;
        dialog.show();
    }

    /**
     * Offers two ways to unlock a transcription: watching a reward ad or opening the pro page with
     * request code 1.
     */
    private void showPayDialog() {
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_pay_type)
                .gravity(Gravity.BOTTOM)
                .backgroundColorRes(R.color.cl_90000)
                .cancelableOnTouchOutside(false)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.ivDismiss)
                .onClickToDismiss(R.id.tvSingPay, (layer, v) -> {
                    // Reads the stored counter "change_ad_count", default 0. A value of 4 still
                    // shows the reward ad, while 5 or more opens the no-chance dialog; the counter
                    // is not changed here, and this button also closes the pay dialog.
                    int count = SPUtils.getInstance().getInt("change_ad_count", 0);
                    if (count < 5) {
                        AdUnlockHelper.showRewardAd(this, "", false, new AdRewardCallback(this));

                    } else {
                        showNoChanceDialog();
                    }

                })
                .onClick(R.id.tvOpenPro, (layer, v) -> {
                    openProPage("", 1);
                });
        payDialog = dialog;
        dialog.show();
    }

    /**
     * Stores a transcript as a new record built from the picked item and opens it. A file name
     * longer than 14 characters is cut to its first 10, so "voice_recording_1.mp3" becomes
     * "voice_reco". Shorter names get a fixed suffix appended.
     */
    private void saveTranscript(String content, RecordResult selectedMedia) {
        String titleName;
        if (selectedMedia.getFileName().length() > 14) {
            titleName = selectedMedia.getFileName().substring(0, 10);
        } else {
            titleName = selectedMedia.getFileName() + "-订单";
        }

        RealmQuery<RecordResult> query = realm.where(RecordResult.class)
                .equalTo("fileName", titleName)
                .equalTo("hasChange", true);
        RecordResult recordResult = query.findFirst();
        // If a transcribed record already has that title, the shared counter "orderIndex" is
        // raised and appended: a stored 2 gives "voice_reco3" and saves 3. The new title is not
        // checked again.
        if (recordResult != null) {
            long orderIndex = preferences.getLong("orderIndex", 0L) + 1;
            titleName = titleName + orderIndex;
            preferences.put("orderIndex", orderIndex);

        }
        // The new object gets hasChange true and the current changeTime, so it joins records at
        // the top. The source item is left unchanged, so an existing record stays in
        // existingRecords.
        realm.beginTransaction();
        RecordResult realmRecord = realm.createObject(RecordResult.class);
        realmRecord.setChangeTime(System.currentTimeMillis());
        realmRecord.setFileDuration(selectedMedia.getFileDuration());
        realmRecord.setFileName(titleName);
        realmRecord.setFilePath(selectedMedia.getFilePath());
        realmRecord.setFileTime(selectedMedia.getFileTime());
        realmRecord.setHasChange(true);
        realmRecord.setContent(content);
        realm.commitTransaction();

        // After the commit, records already includes the new row, so the list, the empty view and
        // the count are refreshed from it.
        recordAdapter.notifyDataSetChanged();
        if (records.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        tvPageTitle.setText(String.format("%s(%s)", getString(R.string.record_text_order), records.size()));
        // Nothing is opened when the top activity is already an OrderDetailActivity, so a second
        // copy is not stacked.
        if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("recordResult", realmRecord);
        startActivity(intent);

    }

    /**
     * Called by the list adapter when a row is tapped; it opens that record's detail screen.
     */
    @Override
    public void openOrder(RecordResult recordResult) {
        // Same guard as in saveTranscript: a tap while the top activity is an OrderDetailActivity
        // opens nothing.
        if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) {
            return;
        }
        Intent intent = new Intent(RecordToTextActivity.this, OrderDetailActivity.class);
        intent.putExtra("recordResult", recordResult);
        RecordToTextActivity.this.startActivity(intent);
    }

    /**
     * Bottom menu for one row. It stores the row in selectedRecord for sharing and shows the pro
     * badge only to users who are not pro.
     */
    @Override
    public void showMoreMenu(int position, RecordResult recordResult) {
        this.selectedRecord = recordResult;
        DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_order_more_menu)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .gravity(Gravity.BOTTOM)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .bindData((layer) -> {
                    ImageView ivPro = layer.getView(R.id.ivPro);
                    ivPro.setVisibility(ProUtils.isPro() ? View.GONE : View.VISIBLE);

                })
                .onClick(R.id.flShareRecord, (layer, v) -> {
                    // Users who are not pro go to the pro page with code 2 while the menu stays
                    // open; onActivityResult then closes it and shares.
                    if (!ProUtils.isPro()) {
                        openProPage("", 2);
                        return;
                    } else {
                        shareRecord();
                    }
                    layer.dismiss();
                })
                .onClickToDismiss(R.id.tvRenameRecord, (layer, v) -> {
                    // The menu closes before the rename or delete dialog opens, and each uses the
                    // same row and position.
                    showRenameDialog(recordResult.getFileName(), position);
                })
                .onClickToDismiss(R.id.tvDeleteRecord, (layer, v) -> {
                    showDeleteDialog(recordResult, position);
                });
        moreMenuDialog = dialog;
        dialog.show();

    }

    /**
     * Called by MediaAdapter on a tap: it records the choice and redraws the whole list so only
     * the new position appears selected.
     */
    @Override
    public void onMediaSelected(int position, RecordResult record) {
        this.selectedMedia = record;
        mediaAdapter.setSelectedPosition(position);
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Any result other than RESULT_OK is ignored and the dialogs stay open. Codes 1 and 5 close
     * their dialog and hand startTranscription to ProUtils.onProPurchased as a callback, so the
     * last confirmed selectedMedia is transcribed. Code 2 shares selectedRecord.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                ProUtils.onProPurchased(this, () -> {
                    startTranscription();
                });
                break;
            case 2:
                if (moreMenuDialog != null) {
                    moreMenuDialog.dismiss();
                }
                shareRecord();
                break;
            case 5:
                if (noChanceDialog != null) {
                    noChanceDialog.dismiss();
                }
                ProUtils.onProPurchased(this, () -> {
                    startTranscription();
                });
                break;
        }

    }

    /**
     * Handles the four buttons bound by the view binding.
     */
    @OnClick({R.id.flImportMedia, R.id.flBeginRecord, R.id.flExistRecord, R.id.ivPageBack})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.flImportMedia:
                reportEvent("034_1.1.0_function34");
                // mediaList comes from the single scan in initView, so files added later appear
                // only after the screen is created again.
                showMediaPicker(mediaList);
                break;
            case R.id.flBeginRecord:
                reportEvent("035_1.1.0_function35");
                // Not started again when ActivityUtils.getTopActivity() already returns a RealTimeChangeActivity.
                if (ActivityUtils.getTopActivity() instanceof RealTimeChangeActivity) {
                    return;
                }
                Intent intent = new Intent(this, RealTimeChangeActivity.class);
                startActivity(intent);
                break;
            case R.id.flExistRecord:
                reportEvent("036_1.1.0_function36");
                // copyFromRealm gives detached copies, so the picker holds a fixed snapshot of the
                // untranscribed records.
                showMediaPicker(realm.copyFromRealm(existingRecords));
                break;
        }
    }

    /**
     * Refreshes the count in the title, the list and the empty view each time the screen comes
     * back, so changes made on other screens show here; records and recordAdapter must already be
     * set up by initView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvPageTitle.setText(String.format("%s(%s)", getString(R.string.record_text_order), records.size()));
        recordAdapter.notifyDataSetChanged();
        if (records.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The Realm is opened before anything else because every query, dialog action and
        // transaction in this screen uses it.
        realm = Realm.getDefaultInstance();
        RealmQuery<RecordResult> recordQuery = realm.where(RecordResult.class);
        recordQuery.sort("changeTime", Sort.DESCENDING);
        recordQuery.equalTo("hasChange", true);
        records = recordQuery.findAll();
        recordAdapter = new RecordToTextAdapter(records, this);
        rvContent.setAdapter(recordAdapter);

        // Untranscribed records, newest fileTime first, offered by the existing-record button.
        RealmQuery<RecordResult> mediaQuery = realm.where(RecordResult.class);
        mediaQuery.sort("fileTime", Sort.DESCENDING);
        mediaQuery.equalTo("hasChange", false);
        existingRecords = mediaQuery.findAll();

        // The MediaStore scan runs once, on the calling thread.
        mediaList = queryAudioFiles();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_to_text;
    }
}
