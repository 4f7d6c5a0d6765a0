/*
 * Lists every saved RecordResult from Realm, newest fileTime first, in a RecyclerView whose
 * RecordHistoryAdapter reports row actions back to this activity. A row's menu offers sharing,
 * renaming, deleting, voice change and video export. Tapping a row transcribes it if needed and
 * then opens OrderDetailActivity. Batch mode gathers checked rows in selectedRecords for deletion
 * or sharing. Pro-only actions call openProPage with a code that onActivityResult matches, to
 * resume the action after purchase. The menu and voice-change paths share selectedRecord, and the
 * tap path shares clickedRecord, so those fields must be set before the actions that read them.
 */
package com.s56o2.yv67.n98w;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.s56o2.yv67.n98w.adapter.RecordHistoryAdapter;
import com.s56o2.yv67.n98w.bean.CustomDoc;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.VoiceTools;
import com.s56o2.yv67.n98w.util.AudioTranscriber;
import com.s56o2.yv67.n98w.util.BitmapUtils;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.FFmpegCommandBuilder;
import com.s56o2.yv67.n98w.util.StorageUtils;
import com.s56o2.yv67.n98w.util.VideoEncoder;
import com.s56o2.yv67.n98w.util.VoiceChanger;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.fmod.FMOD;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class RecordHistoryActivity extends BaseActivity implements VoiceChanger.VoiceChangeListener, RecordHistoryAdapter.RecordActionListener {
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.flSaveLimit)
    FrameLayout flSaveLimit;
    @BindView(R.id.tvBatchDeletion)
    TextView tvBatchDeletion;
    @BindView(R.id.clEditorMenu)
    ConstraintLayout clEditorMenu;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    private DialogLayer moreMenuDialog;
    private String currentFilePath;
    /**
     * Live Realm results sorted by fileTime descending; adapter positions index into it, and it is
     * replaced with a fresh query after a transcript is saved.
     */
    RealmResults<RecordResult> results;
    RecordHistoryAdapter adapter;
    private DialogLayer tipDialog;
    /**
     * Requested with code 33 before a video export; onRequestPermissionsResult picks the export
     * back up from that code.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Record that menu, voice-change and post-purchase share or export actions work on; set by
     * onMoreClick and onVoiceChangeClick.
     */
    private RecordResult selectedRecord;
    /**
     * Name the voice-changed copy is derived from, updated with the suffix once the effect
     * finishes.
     */
    private String baseFileName;
    private VoiceChanger voiceChanger;
    @BindArray(R.array.voice_change)
    String[] voice_change;
    // 跟踪选中的项目
    private List<RecordResult> selectedRecords = new ArrayList<>();
    /**
     * Row last tapped; openRecord and saveTranscript read it, including when the action resumes
     * after a purchase.
     */
    private RecordResult clickedRecord;
    @BindView(R.id.tvShare)
    TextView tvShare;

    @Override
    public void initView(@Nullable Bundle bundle) {


        // Swipe-back is turned off for this page.
        getSwipeBackLayout().setEnableGesture(false);
        RealmQuery<RecordResult> query = realm.where(RecordResult.class);
        query.sort("fileTime", Sort.DESCENDING);
        results = query.findAll();
        // Title shows the label with the record count in full-width parentheses, for example 12
        // records give "label（12）"; deletes rewrite it the same way.
        tvPageTitle.setText(String.format("%s（%s）", getString(R.string.all_record), results.size()));
        adapter = new RecordHistoryAdapter(results, this);
        rvContent.setAdapter(adapter);
        // Batch delete button starts at a count of 0 until onSelectionChanged updates it.
        tvDelete.setText(String.format(getString(R.string.delete_1), String.valueOf(0)));
        // Posted so it runs after the first layout; before that the layout manager has no laid-out
        // children and reports NO_POSITION (-1) for both ends.
        rvContent.post(() -> {
            int firstVisiblePosition = ((LinearLayoutManager) rvContent.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((LinearLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition();
            adapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
            Log.i("jojo151", "firstPosition: " + firstVisiblePosition + "    lastPosition: " + lastVisiblePosition);
        });
        // FMOD is initialised before VoiceChanger is built and closed again in onDestroy.
        FMOD.init(this);
        voiceChanger = new VoiceChanger(this, voice_change, this);
        // Pro users see the batch share button without its compound drawables.
        if (ProUtils.isPro()) {
            tvShare.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        // The adapter's visible range is refreshed on every scroll state change, not only when
        // scrolling stops; onScrolled adds nothing beyond the default.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisiblePosition = ((LinearLayoutManager) rvContent.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisiblePosition = ((LinearLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition();
                adapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.i("jojo151", "firstPosition: " + firstVisiblePosition + "    lastPosition: " + lastVisiblePosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_history;
    }

    @OnClick({R.id.ivPageBack, R.id.tvBatchDeletion, R.id.tvDelete, R.id.rtl_share, R.id.tvOpenPro})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvBatchDeletion:
                // The branch reads the old select mode; it is flipped only afterwards, so leaving
                // the mode also drops all selections and resets the counter to 0.
                if (!adapter.isSelectMode()) {
                    tvBatchDeletion.setText(R.string.cancel);
                    clEditorMenu.setVisibility(View.VISIBLE);
                } else {
                    clEditorMenu.setVisibility(View.GONE);
                    tvBatchDeletion.setText(R.string.batch_deletion);
                    selectedRecords.clear();
                    adapter.clearSelection();
                    tvDelete.setText(String.format(getString(R.string.delete_1), String.valueOf(0)));
                }
                // Flipping after the branch keeps the text and menu in step with the new mode, and
                // the full rebind lets every row show or hide its checkbox.
                adapter.setSelectMode(!adapter.isSelectMode());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvDelete:
                // Delete needs at least one checked record; otherwise only a toast is shown.
                if (selectedRecords.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_record);
                    return;
                }
                showBatchDeleteDialog();
                break;
            case R.id.rtl_share:
                if (selectedRecords.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_record);
                    return;
                }
                // Non-pro users go to the pro page with code 4, which onActivityResult resumes
                // with shareRecords.
                if (!ProUtils.isPro()) {
                    openProPage("", 4);
                    return;
                }
                shareRecords();
                break;
            case R.id.tvOpenPro:
                openProPage("", 1);
                break;
        }

    }

    private void changeVoice(int voiceID, String voiceString) {
        Log.e("213412312", "changeVoice: 4");
        // The source path comes from selectedRecord, so the menu or voice-change click must have
        // set it first.
        final String path = selectedRecord.getFilePath();
        // A file that is not a WAV (an imported mp3) is first decoded, as for transcription, to
        // changedVoice.wav in the storage directory, which the voice change reads and overwrites.
        final String wav = path.toLowerCase().endsWith(".wav") ? path : StorageUtils.getStorageDir(this).getAbsolutePath() + "/changedVoice.wav";
        baseFileName = selectedRecord.getFileName();
        Log.e("213412312", "changeVoice: 41" + selectedRecord.getFilePath());
        showLoading();
        Log.e("213412312", "changeVoice: 42");
        // The effect runs on a worker thread, and the new record is saved back on the UI thread;
        // this runnable is only defined here and started further down, either at once or after the
        // FFmpeg decode.
        Runnable change = () -> new Thread(() -> {
            VoiceTools.changeVoice(wav, voiceID, true);
            Log.e("213412312", "changeVoice: 43");
            Log.e("213412312", "changeVoice: 5");
            runOnUiThread(() -> {
                Log.e("213412312", "changeVoice:61 ");

                // Stripping before appending keeps one suffix across repeated changes: "rec" and
                // "rec_变声" both become "rec_变声".
                baseFileName = baseFileName.replace("_变声", "") + "_变声";
                File file = new File(StorageUtils.getStorageDir(this).getAbsolutePath() + "/" + baseFileName + ".wav");
                CustomDoc customDoc = new CustomDoc(baseFileName, 1, baseFileName);
                Log.e("213412312", "changeVoice:6 ");
                // While the candidate name exists, a numbered name is tried; if the index starts
                // at 1 and "rec_变声.wav" exists, "rec_变声(1)" is tried, then "(2)", and so on.
                while (file.exists()) {
                    Log.e("213412312", "changeVoice:3");
                    customDoc.fileName = String.format("%s(%s)", baseFileName.replace("_压缩", ""), customDoc.repeatIndex);
                    customDoc.repeatIndex++;
                    customDoc.originalFileName = baseFileName;
                    file = new File(StorageUtils.getStorageDir(this).getAbsolutePath() + "/" + customDoc.fileName + ".wav");
                }
                Log.e("213412312", "changeVoice:6 ");
                String changedVoicePath = StorageUtils.getStorageDir(this).getAbsolutePath() + "/changedVoice.wav";
                String newPath = StorageUtils.getStorageDir(this).getAbsolutePath() + "/" + customDoc.fileName + ".wav";
                // The effect output is copied out of the shared changedVoice.wav, which the next
                // change will overwrite.
                StorageUtils.copyFile(changedVoicePath, newPath);
                Log.e("213412312", "changeVoice: " + voiceString);
                Log.e("213412312", "changeVoice: " + newPath);
                Log.e("213412312", "changeVoice:7 ");

                // The new record gets the current fileTime, so it sorts to the top of results; its
                // transcript state and content are copied from the source record.
                realm.executeTransaction(realm -> {
                    RecordResult recordResult = realm.createObject(RecordResult.class);
                    // 保存当前时间和名称、时长、路径、类型
                    recordResult.setChangeTime(System.currentTimeMillis());
                    recordResult.setFileDuration(getFileDuration(newPath));
                    recordResult.setFileName(customDoc.fileName);
                    recordResult.setFilePath(newPath);
                    recordResult.setFileTime(System.currentTimeMillis());
                    recordResult.setHasChange(selectedRecord.isHasChange());
                    recordResult.setContent(selectedRecord.getContent());
                    recordResult.setRealTime(selectedRecord.isRealTime());
                    // voiceID indexes the voice_change array, so it must be a valid index into it.
                    recordResult.setType(voice_change[voiceID]);
                    recordResult.setVoiceChange(true);

                });
                Log.e("213412312", "changeVoice:8 ");
                // 延时刷新列表
                new Handler().postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    Log.e("213412312", "changeVoice: 9");
                    // The new record goes on top and moves every row down, so playback stops.
                    adapter.setActivePosition(RecyclerView.NO_POSITION);
                    RecordHistoryActivity.this.runOnUiThread(new RefreshListTask(this));
                    ToastUtils.showShort(R.string.toast_change_voice_done);
                }, 500);


            });

        }).start();
        // A WAV source goes straight to the effect; anything else is decoded by FFmpeg first, and
        // a decode failure only hides the loading view and shows the message.
        if (wav.equals(path)) {
            change.run();
            return;
        }
        FFmpegAsyncUtils ffmpeg = new FFmpegAsyncUtils();
        ffmpeg.setCallback(new FFmpegAsyncUtils.Callback() {
            @Override
            public void onSuccess() {
                change.run();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.showShort(message);
            }
        });
        ffmpeg.execute(FFmpegCommandBuilder.buildPcmCommand(path, wav));
    }

    /**
     * On a worker thread, encodes a 1920x1080 cover image into an image-only mp4, then has FFmpeg
     * mux it with the record's audio into mux_<name>.mp4; MuxCallback receives the outcome.
     */
    private void exportVideo() {
        showLoading();
        final String baseFileName = selectedRecord.getFileName();
        final String inputFile = selectedRecord.getFilePath();
        // Duration is narrowed to int for the mux command; it is stored as the value
        // getFileDuration returned.
        int duration = (int) selectedRecord.getFileDuration();
        new Thread(() -> {
            try {
                // Output goes to the app's external documents directory, created if missing.
                String docPath = PathUtils.getExternalAppDocumentsPath();
                File docFile = new File(docPath);
                if (!docFile.exists()) {
                    docFile.mkdirs();
                }

                File videoFile = new File(docFile.getAbsolutePath() + "/" + baseFileName + ".mp4");

                VideoEncoder encoder = new VideoEncoder(videoFile);
                Bitmap videoCover = BitmapUtils.createCover(this, 1920, 1080);
                encoder.encodeImage(videoCover);
                encoder.finish();
                Log.i("performJcodec: ", "执行完成");
                // The media scanner is told about the image-only video as soon as it is written.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));

                File targetFile = new File(docFile.getAbsolutePath() + "/mux_" + baseFileName + ".mp4");
                // Any earlier mux output with the same name is deleted so FFmpeg writes a fresh
                // file.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                String[] commands = FFmpegCommandBuilder.buildMuxCommand(videoFile.getAbsolutePath(), inputFile, duration, targetFile.getAbsolutePath());
                FFmpegAsyncUtils ffmpeg = new FFmpegAsyncUtils();

                ffmpeg.setCallback(new MuxCallback(this, videoFile, targetFile));
                ffmpeg.execute(commands);
            } catch (IOException e) {
                Log.i("performJcodec: ", "执行异常 " + e.toString());
                runOnUiThread(() -> {
                    hideLoading();
                    ToastUtils.showShort("视频导出失败：" + e.getMessage());
                });
            }
        }).start();
    }

    /**
     * Returns the length in milliseconds as MediaPlayer reports it, or 0 if any step fails;
     * prepare is synchronous, so the call blocks while the file is parsed.
     */
    public static long getFileDuration(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 0;
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();

        } catch (Exception e) {
            Log.e("241241342", "getRawFileVoiceTime: " + e.getMessage());
        }
        // The player is stopped, reset and released after the try block, whether or not the
        // duration was read.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        Log.e("241241342", "getRawFileVoiceTime: ");
        return duration;
    }

    /**
     * A record with hasChange already has a transcript and opens its details directly. Otherwise
     * it is transcribed first, and saveTranscript stores the result and then opens the details.
     * Details are not opened while ActivityUtils.getTopActivity() is already an
     * OrderDetailActivity.
     */
    private void openRecord() {
        if (clickedRecord.isHasChange()) {
            if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) {
                return;
            }
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("recordResult", clickedRecord);
            startActivity(intent);
        } else {
            // Transcription result is saved by saveTranscript; on error only a toast is shown and
            // the record stays untranscribed.
            AudioTranscriber.transcribe(this, clickedRecord.getFilePath(), new AudioTranscriber.TranscribeListener() {
                @Override
                public void onSuccess(String transcribeContent) {
                    Log.i("4856545", "onSuccess: " + transcribeContent);
                    saveTranscript(transcribeContent);
                }

                @Override
                public void onError(String errorMessage) {
                    Log.i("4856545", "onSuccess: " + errorMessage);

                    ToastUtils.showShort(errorMessage);
                }
            });
        }
    }

    private void shareRecords() {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean isFile = false;
        // One Uri per selected record is collected; isFile turns true once any path contains one
        // of these substrings anywhere, not only in its extension.
        for (RecordResult record : selectedRecords) {
            File recordFile = new File(record.getFilePath());
            Uri uri = UriUtils.file2Uri(recordFile);
            uris.add(uri);
            if (record.getFilePath().contains("mp3") || record.getFilePath().contains("wav") || record.getFilePath().contains("doc") || record.getFilePath().contains("txt")) {
                isFile = true;
            }

        }
        ProUtils.shareFiles(this, uris, isFile);
    }

    private void showBatchDeleteDialog() {
        // Confirmation cannot be dismissed by outside touch or Back, only by its cancel or delete
        // buttons.
        final DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_batch_deletion);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000));
        dialog.onClickToDismiss(R.id.tvCancel);
        dialog.onClick(R.id.tvDelete, (layer, view) -> {
            // Playback position is cleared first, as every row below a deleted one moves.
            adapter.setActivePosition(RecyclerView.NO_POSITION);
            for (RecordResult recordResult : selectedRecords) {
                // Called from the UI thread, runOnUiThread runs each DeleteRecordTask at once, so
                // all deletions finish before the list refresh below.
                runOnUiThread(new DeleteRecordTask(this, recordResult));

            }

            adapter.notifyDataSetChanged();
            tvPageTitle.setText(String.format("%s（%s）", getString(R.string.all_record), results.size()));
            adapter.setSelectMode(false);// 取消选择状态
            tvBatchDeletion.setText(R.string.batch_deletion);
            clEditorMenu.setVisibility(View.GONE);
            selectedRecords.clear();
            adapter.clearSelection();
            tvDelete.setText(String.format(getString(R.string.delete_1), String.valueOf(0)));
            layer.dismiss();
            // With no records left, the stored recordIndex goes back to 0 and the page closes.
            if (results.size() == 0) {
                SPUtils.getInstance().put("recordIndex", 0L);
                finish();
            }

        });

        dialog.show();
    }

    private void showVoiceChanger() {
        voiceChanger.setRecord(selectedRecord);
        voiceChanger.show();
    }

    private void showDeleteDialog(RecordResult recordResult, int position) {
        final DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_delete);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000));
        dialog.onClickToDismiss(R.id.tvCancel);
        // For example, deleting position 2 clears an active position of 5 but keeps an active
        // position of 1.
        dialog.onClick(R.id.tvDelete, (layer, view) -> {
            // The active position is cleared if the deleted item is the active one or above it,
            // as the rows below it move up.
            if (adapter.getActivePosition() >= position) {
                adapter.setActivePosition(RecyclerView.NO_POSITION);
            }
            // The file is removed before the Realm object; after deleteFromRealm the object is no
            // longer valid, so nothing below reads it.
            FileUtils.delete(recordResult.getFilePath());
            realm.executeTransaction(realm -> recordResult.deleteFromRealm());

            adapter.notifyDataSetChanged();
            tvPageTitle.setText(String.format("%s（%s）", getString(R.string.all_record), results.size()));
            layer.dismiss();
            if (results.size() == 0) {
                SPUtils.getInstance().put("recordIndex", 0L);
                finish();
            }

        });

        dialog.show();
    }

    private void showRenameDialog(String fileName, int position) {
        final DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_editor_title);
        dialog.gravity(Gravity.BOTTOM);
        dialog.cancelableOnTouchOutside(false);
        dialog.backgroundColorRes(R.color.cl_90000);
        dialog.cancelableOnTouchOutside(false);
        dialog.contentAnimator(new Layer.AnimatorCreator() {
            @NonNull
            @Override
            public Animator createInAnimator(@NonNull View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @NonNull
            @Override
            public Animator createOutAnimator(@NonNull View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        // Soft keyboard is shown with the dialog and hidden when it closes.
        dialog.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(@NonNull DialogLayer layer) {
                KeyboardUtils.showSoftInput(RecordHistoryActivity.this);
            }

            @Override
            public void onDismiss(@NonNull DialogLayer layer) {
                KeyboardUtils.hideSoftInput(RecordHistoryActivity.this);
            }
        });
        // Field is pre-filled with the current name, cursor at the end, and the counter shows its
        // length; TitleTextWatcher updates them on edits.
        dialog.bindData(layer -> {
            TextView tvWordCount = layer.getView(R.id.tvWordCount);
            EditText etFileTitle = layer.getView(R.id.etFileTitle);
            ImageView ivDeleteWord = layer.getView(R.id.ivDeleteWord);
            etFileTitle.setFocusable(true);
            etFileTitle.setFocusableInTouchMode(true);
            etFileTitle.requestFocus();
            etFileTitle.setText(fileName);
            etFileTitle.setSelection(fileName.length());
            tvWordCount.setText(String.valueOf(fileName.length()));
            etFileTitle.addTextChangedListener(new TitleTextWatcher(this, ivDeleteWord, tvWordCount));

        });
        dialog.onClickToDismiss(R.id.ivDismiss);
        // Clear button empties the field, sets the counter to 0 and hides itself.
        dialog.onClick((layer, view) -> {
            TextView tvWordCount = layer.getView(R.id.tvWordCount);
            EditText etFileTitle = layer.getView(R.id.etFileTitle);
            tvWordCount.setText("0");
            etFileTitle.setText("");
            ImageView imageView = layer.getView(R.id.ivDeleteWord);
            imageView.setVisibility(View.GONE);
        }, R.id.ivDeleteWord);
        dialog.onClick((layer, view) -> {
            EditText etFileTitle = layer.getView(R.id.etFileTitle);
            // Checks run in order: blank input is rejected, an unchanged name just closes the
            // dialog, and a name already used by a record with hasChange false is rejected.
            if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())) {
                ToastUtils.showShort(R.string.hint_input_title);
            } else if (etFileTitle.getText().toString().equals(fileName)) {
                layer.dismiss();
                return;
            } else if (realm.where(RecordResult.class).equalTo("hasChange", false).equalTo("fileName", etFileTitle.getText().toString().trim()).findFirst() != null) {
                ToastUtils.showShort(R.string.toast_exist_record);
            } else {
                String newFileName = etFileTitle.getText().toString().trim();
                RecordResult recordResult = results.get(position);
                String path = recordResult.getFilePath();
                // Only .wav records are renamed on disk, and only if the file exists. The stored
                // path follows the file only when the rename went through; for example,
                // /dir/rec1.wav renamed to memo becomes /dir/memo.wav, but stays /dir/rec1.wav
                // when a memo.wav is already there.
                boolean renamed = false;
                if (recordResult.getFilePath().contains(".wav")) {
                    if (new File(recordResult.getFilePath()).exists()) {
                        renamed = FileUtils.rename(recordResult.getFilePath(), newFileName + ".wav");
                    }
                }
                String newPath = renamed ? new File(path).getParent() + "/" + newFileName + ".wav" : path;
                realm.executeTransaction(tRealm -> {
                    // Record is looked up again by position inside the transaction and skipped if
                    // none is found.
                    RecordResult currentRecord = results.get(position);
                    if (currentRecord == null) {
                        return;
                    }
                    currentRecord.setFilePath(newPath);
                    currentRecord.setFileName(newFileName);
                    adapter.notifyItemChanged(position);
                });
                layer.dismiss();
            }
        }, R.id.ivSure);
        dialog.show();
    }

    private void showMoreMenu(RecordResult recordResult, int position) {
        final DialogLayer dialog = AnyLayer.dialog(this);
        dialog.contentView(R.layout.dialog_more_menu);
        dialog.backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000));
        dialog.gravity(Gravity.BOTTOM);
        dialog.contentAnimator(new Layer.AnimatorCreator() {
            @NonNull
            @Override
            public Animator createInAnimator(@NonNull View target) {
                return AnimatorHelper.createBottomInAnim(target);
            }

            @NonNull
            @Override
            public Animator createOutAnimator(@NonNull View target) {
                return AnimatorHelper.createBottomOutAnim(target);
            }
        });
        // Pro users do not see the pro badges; an empty file path marks a text-only record, which
        // can share its text but has no voice change or download.
        dialog.bindData(layer -> {
            ImageView ivPro = layer.getView(R.id.ivPro);
            ImageView ivPro2 = layer.getView(R.id.ivPro2);
            FrameLayout flChangeVoice = layer.getView(R.id.flChangeVoice);
            FrameLayout flDownloadRecord = layer.getView(R.id.flDownloadRecord);
            TextView tv_share = layer.getView(R.id.tv_share);
            ivPro.setVisibility(ProUtils.isPro() ? View.GONE : View.VISIBLE);
            ivPro2.setVisibility(ProUtils.isPro() ? View.GONE : View.VISIBLE);
            if (recordResult.getFilePath().equals("")) {
                tv_share.setText("分享文字");
                flChangeVoice.setVisibility(View.GONE);
                flDownloadRecord.setVisibility(View.GONE);
            }

        });

        // Share uses onClick rather than onClickToDismiss, so the menu stays open; non-pro users
        // get code 2, resumed by sharing selectedRecord.
        dialog.onClick(R.id.flShareRecord, (layer, view) -> {
            reportEvent("031_1.1.0_function31");

            if (!ProUtils.isPro()) {
                openProPage("", 2);
            } else {
                shareRecord(recordResult);
            }

        });
        // Other items close the menu before acting, with the record and position captured when the
        // menu opened.
        dialog.onClickToDismiss(R.id.tvRenameRecord, (layer, view) -> showRenameDialog(recordResult.getFileName(), position));
        dialog.onClickToDismiss(R.id.tvDeleteRecord, (layer, view) -> {
            reportEvent("033_1.1.0_function33");

            showDeleteDialog(recordResult, position);
        });
        dialog.onClickToDismiss(R.id.flChangeVoice, (layer, view) -> {
            reportEvent("030_1.1.0_function30");

            showVoiceChanger();
        });
        dialog.onClickToDismiss(R.id.flDownloadRecord, (layer, view) -> {
            reportEvent("032_1.1.0_function32");

            // Storage permission is checked before pro status; a missing permission is requested
            // with code 33 and the export continues in onRequestPermissionsResult.
            if (ProUtils.hasPermissions(this, storagePermissions)) {
                if (!ProUtils.isPro()) {

                    openProPage("", 3);

                } else {
                    exportVideo();
                }

            } else {
                ActivityCompat.requestPermissions(RecordHistoryActivity.this, storagePermissions, 33);
            }
        });
        dialog.show();
    }

    private void shareRecord(RecordResult recordResult) {
        // A text-only record is shared by writing its content to <name>.txt in the storage
        // directory; otherwise the audio file itself is shared.
        if (recordResult.getFilePath().equals("")) {
            String docPath = StorageUtils.getStorageDir(this).getAbsolutePath();
            File txtFile = new File(docPath, recordResult.getFileName() + ".txt");
            StorageUtils.writeToFile(recordResult.getContent(), txtFile);
            ProUtils.shareFile(this, txtFile.getAbsolutePath());
        } else {
            ProUtils.shareFile(this, recordResult.getFilePath());
        }
    }

    private void saveTranscript(String transcribeContent) {
        // Marks the clicked record as transcribed and stores the text in one manual transaction,
        // then hands a fresh sorted query to the adapter.
        realm.beginTransaction();
        clickedRecord.setHasChange(true);
        clickedRecord.setContent(transcribeContent);
        realm.commitTransaction();

        RealmQuery<RecordResult> query = realm.where(RecordResult.class);
        query.sort("fileTime", Sort.DESCENDING);
        results = query.findAll();
        adapter.updateData(results);
        // Details are opened at most once; if OrderDetailActivity is already on top, nothing is
        // started.
        if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("recordResult", clickedRecord);
        startActivity(intent);
    }

    @Override
    public void onOpenRecordDetail(RecordResult recordResult) {
        // Same guard as openRecord, so repeated taps do not stack detail pages.
        if (ActivityUtils.getTopActivity() instanceof OrderDetailActivity) {
            return;
        }
        Intent intent = new Intent(RecordHistoryActivity.this, OrderDetailActivity.class);
        intent.putExtra("recordResult", recordResult);

        startActivity(intent);
    }


    @Override
    public void onPlayClick(RecordResult record, int position, RecyclerView.ViewHolder holder) {
        // Only logs the tapped and active positions.
        Log.i("464654156", "position: " + position + "   ap: " + adapter.getActivePosition());
    }

    @Override
    public void onMoreClick(RecordResult record, int position) {
        // 显示更多操作的菜单
        currentFilePath = record.getFilePath();
        // Stored so the menu actions and any post-purchase resume in onActivityResult act on this
        // record.
        selectedRecord = record;
        showMoreMenu(record, position);
    }

    @Override
    public void onVoiceChangeClick(RecordResult record, int position) {
        // 设置当前文件路径
        currentFilePath = record.getFilePath();
        selectedRecord = record;
        // 显示变声对话框
        showVoiceChanger();
    }

    @Override
    public void onItemClick(RecordResult record, int position) {

        reportEvent("023_1.1.0_function23");
        // Stored before the pro check, since code 16 in onActivityResult calls openRecord, which
        // reads it after purchase.
        clickedRecord = record;
        if (!ProUtils.isPro()) {
            openProPage("", 16);
        } else {
            openRecord();

        }
    }

    @Override
    public void onSelectionChanged(boolean isChecked, RecordResult record) {
        // The contains check keeps a record from being added twice; removing one that is absent
        // changes nothing, and the delete label shows the new count.
        if (isChecked) {
            if (!selectedRecords.contains(record)) {
                selectedRecords.add(record);
            }
        } else {
            selectedRecords.remove(record);
        }
        tvDelete.setText(String.format(getString(R.string.delete_1), String.valueOf(selectedRecords.size())));
    }

    @Override
    public void onVoiceChanged(int index, String effect) {
        // Forwards the chosen effect index and label from VoiceChanger to changeVoice.
        changeVoice(index, effect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VoiceChanger sees every result, including cancelled ones, before the RESULT_OK filter
        // below.
        if (voiceChanger != null) {
            voiceChanger.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != RESULT_OK) return;

        // Each code matches the one passed to openProPage, and ProUtils.onProPurchased gets the
        // action to resume, or null for code 1; codes 6 and 16 first close their dialog if it is
        // showing.
        switch (requestCode) {

            case 1:
                ProUtils.onProPurchased(this, null);
                break;
            case 2:
                ProUtils.onProPurchased(this, () -> {
                    shareRecord(selectedRecord);
                });
                break;
            case 3:
                ProUtils.onProPurchased(this, () -> {

                    exportVideo();
                });
                break;
            case 4: {
                ProUtils.onProPurchased(this, () -> {
                    shareRecords();
                });
                break;
            }
            case 6:
                if (tipDialog != null && tipDialog.isShow()) {
                    tipDialog.dismiss();
                }
                ProUtils.onProPurchased(this, () -> {
                    openRecord();
                });
                break;
            case 16:
                if (moreMenuDialog != null && moreMenuDialog.isShow()) {
                    moreMenuDialog.dismiss();
                }
                ProUtils.onProPurchased(this, () -> {
                    openRecord();
                });
                break;
            case 102:
                ProUtils.onProPurchased(this, () -> {
                    openRecord();
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Adapter resources are released and FMOD is closed, matching the init in initView.
            adapter.release();
        }
        FMOD.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays, as when the request is interrupted, are ignored.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 33:
                // Only the first result is checked; once granted, export follows the same pro
                // check as the menu item.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (!ProUtils.isPro()) {
                        openProPage("", 3);
                    } else {
                        exportVideo();
                    }

                } else {
                    // When no rationale should be shown, the user is sent to the app's permission
                    // settings.
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (!shouldShow) {
                        ProUtils.openPermissionSetting(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the save-limit banner goes away once the user is pro.
        flSaveLimit.setVisibility(ProUtils.isPro() ? View.GONE : View.VISIBLE);
    }
}
