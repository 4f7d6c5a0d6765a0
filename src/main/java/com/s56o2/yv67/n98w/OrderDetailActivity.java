/*
 * Keeps the transcript copy in recordResult and drives playback with a MediaPlayer, plus a
 * main-thread tick that moves the seek bar while audio plays. setPlaying is the single switch for
 * the icon and the tick, and it is called on play, pause and completion. Rename and delete go
 * through findStoredRecord to reach the managed object. Any successful return from the pro page,
 * like a finished reward ad, swaps the non-pro menu for the pro one.
 */
package com.s56o2.yv67.n98w;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.s56o2.yv67.n98w.bean.RecordResult;
import com.s56o2.yv67.n98w.util.AdUnlockHelper;
import com.s56o2.yv67.n98w.util.ProUtils;
import com.s56o2.yv67.n98w.util.StorageUtils;

import java.io.File;
import java.io.IOException;

import per.goweii.anylayer.AnyLayer;

/**
 * Details of one transcript: its title and text, a player for its recording, copy and export of
 * the text, and the menus for pro and non-pro users. The "recordResult" extra is a detached copy;
 * rename and delete act on the stored transcript found by fileName and fileTime.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * These views are bound by ButterKnife in BaseActivity.onCreate, before initView runs.
     */
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.clPlayer)
    ConstraintLayout clPlayer;
    @BindView(R.id.clBottomMenu)
    ConstraintLayout clBottomMenu;
    @BindView(R.id.clNoVipMenu)
    ConstraintLayout clNoVipMenu;
    @BindView(R.id.clVipCoupon)
    ConstraintLayout clVipCoupon;
    @BindView(R.id.ivYearCoupon)
    ImageView ivYearCoupon;
    @BindView(R.id.ivVipCoupon)
    ImageView ivVipCoupon;
    @BindView(R.id.ivMonthCoupon)
    ImageView ivMonthCoupon;

    /**
     * Set from the intent in initView. The rename dialog updates its name along with the stored
     * record.
     */
    private RecordResult recordResult;
    /**
     * Stays null when the transcript has no audio path.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Tied to the main looper so the tick may touch the seek bar.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Moves the seek bar with the playback while playing.
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Reposts itself every 200 ms until setPlaying(false) or onDestroy removes it.
            handler.postDelayed(this, 200);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recordResult = (RecordResult) getIntent().getSerializableExtra("recordResult");
        tvPageTitle.setText(recordResult.getFileName());
        tvContent.setText(recordResult.getContent());
        // Menus are set before the audio check so that text-only transcripts get them too.
        showMenu(ProUtils.isPro());
        if (TextUtils.isEmpty(recordResult.getFilePath())) {
            clPlayer.setVisibility(View.GONE);
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordResult.getFilePath());
            // Prepares synchronously. If this fails, the player object stays allocated and
            // onDestroy still releases it.
            mediaPlayer.prepare();
        } catch (IOException e) {
            ToastUtils.showShort("音频无法播放");
            clPlayer.setVisibility(View.GONE);
            return;
        }
        int duration = mediaPlayer.getDuration();
        seekBar.setMax(duration);
        // Minutes are not wrapped into hours: 125000 ms shows 02:05, and 3725000 ms shows 62:05.
        tvDuration.setText(String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));
        // When playback reaches the end, the icon returns to play and the tick stops.
        mediaPlayer.setOnCompletionListener(mp -> setPlaying(false));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The tick's own setProgress calls arrive here with fromUser false, so only user
                // drags seek the player.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void setPlaying(boolean playing) {
        ivPlay.setImageResource(playing ? R.mipmap.ic_pause : R.mipmap.ic_play);
        // Removing before posting keeps at most one tick chain running, even if play is set twice.
        handler.removeCallbacks(progressTick);
        if (playing) {
            handler.post(progressTick);
        }
    }

    // The coupons are only offered until the pro menu shows.
    private void showMenu(boolean pro) {
        clBottomMenu.setVisibility(pro ? View.VISIBLE : View.GONE);
        clNoVipMenu.setVisibility(pro ? View.GONE : View.VISIBLE);
        clVipCoupon.setVisibility(View.GONE);
    }

    @OnClick({R.id.ivPlay, R.id.ivYearCoupon, R.id.ivVipCoupon, R.id.ivMonthCoupon, R.id.ivPageBack, R.id.ivMoreMenu,
            R.id.flCopy, R.id.flExportWord, R.id.flExportTxt, R.id.tvWatchAd, R.id.tvFreeVip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlay:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                // Reads the player's state after the toggle so the icon matches what actually
                // happened.
                setPlaying(mediaPlayer.isPlaying());
                break;
            case R.id.ivYearCoupon:
                // Request codes 1 to 3 come from the coupons and 4 from the share item.
                // onActivityResult treats them all alike.
                openProPage("yearCoupon", 1);
                break;
            case R.id.ivVipCoupon:
                openProPage("vipCoupon", 2);
                break;
            case R.id.ivMonthCoupon:
                openProPage("monthCoupon", 3);
                break;
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.ivMoreMenu:
                showMoreMenu();
                break;
            case R.id.flCopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The transcript name serves as the clip label.
                clipboard.setPrimaryClip(ClipData.newPlainText(recordResult.getFileName(), recordResult.getContent()));
                ToastUtils.showShort("已复制到剪贴板");
                break;
            case R.id.flExportWord:
                exportText(".doc");
                break;
            case R.id.flExportTxt:
                exportText(".txt");
                break;
            case R.id.tvWatchAd:
                // The reward only switches the visible menus on this page.
                AdUnlockHelper.showRewardAd(this, "", false, () -> showMenu(true));
                break;
            case R.id.tvFreeVip:
                // showMenu hides this coupon row again.
                clVipCoupon.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Writes the text to "<fileName><suffix>" in the text folder and shares that file.
    private void exportText(String suffix) {
        // The name is read at export time, so after a rename the file takes the new name.
        File file = new File(StorageUtils.getTextDir(this), recordResult.getFileName() + suffix);
        StorageUtils.writeToFile(recordResult.getContent(), file);
        ProUtils.shareFile(this, file.getAbsolutePath());
    }

    private RecordResult findStoredRecord() {
        // Several stored transcripts may share a name, so fileTime selects the one this copy was
        // made from. The method returns null when none matches.
        for (RecordResult stored : realm.where(RecordResult.class).equalTo("hasChange", true).equalTo("fileName", recordResult.getFileName()).findAll()) {
            if (stored.getFileTime() == recordResult.getFileTime()) {
                return stored;
            }
        }
        return null;
    }

    private void showMoreMenu() {
        AnyLayer.dialog(this).contentView(R.layout.dialog_order_more_menu)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .gravity(Gravity.BOTTOM)
                .bindData(layer -> layer.getView(R.id.ivPro).setVisibility(ProUtils.isPro() ? View.GONE : View.VISIBLE))
                .onClickToDismiss(R.id.flShareRecord, (layer, v) -> {
                    // Pro users share a .txt export. Other users are sent to the pro page with
                    // request code 4.
                    if (ProUtils.isPro()) {
                        exportText(".txt");
                    } else {
                        openProPage("", 4);
                    }
                })
                .onClickToDismiss(R.id.tvRenameRecord, (layer, v) -> showRenameDialog())
                .onClickToDismiss(R.id.tvDeleteRecord, (layer, v) -> showDeleteDialog())
                .show();
    }

    /**
     * A blank name is refused, an unchanged one closes the dialog, and a name another transcript
     * already uses is refused.
     */
    private void showRenameDialog() {
        // Captured when the dialog opens and compared with the edited name on confirm.
        String originName = recordResult.getFileName();
        AnyLayer.dialog(this).contentView(R.layout.dialog_editor_title)
                .gravity(Gravity.BOTTOM)
                .backgroundColorRes(R.color.cl_90000)
                .bindData(layer -> {
                    EditText etFileTitle = layer.getView(R.id.etFileTitle);
                    TextView tvWordCount = layer.getView(R.id.tvWordCount);
                    etFileTitle.setText(originName);
                    // Puts the cursor at the end and seeds the counter with the current name
                    // length.
                    etFileTitle.setSelection(originName.length());
                    tvWordCount.setText(String.valueOf(originName.length()));
                    etFileTitle.addTextChangedListener(new TitleTextWatcher(this, layer.getView(R.id.ivDeleteWord), tvWordCount));
                })
                .onClickToDismiss(R.id.ivDismiss)
                .onClick((layer, v) -> ((EditText) layer.getView(R.id.etFileTitle)).setText(""), R.id.ivDeleteWord)
                .onClick((layer, v) -> {
                    // Trimming makes a name made only of spaces count as blank.
                    String newName = ((EditText) layer.getView(R.id.etFileTitle)).getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        ToastUtils.showShort(R.string.hint_input_title);
                        return;
                    }
                    if (newName.equals(originName)) {
                        layer.dismiss();
                        return;
                    }
                    // The duplicate check looks only at records with hasChange set, which is the
                    // same set findStoredRecord searches.
                    if (realm.where(RecordResult.class).equalTo("hasChange", true).equalTo("fileName", newName).findFirst() != null) {
                        ToastUtils.showShort(R.string.toast_exist_record);
                        return;
                    }
                    RecordResult stored = findStoredRecord();
                    // Both objects take the new name so the next lookup, which queries by name and
                    // time, still finds the record. Renaming a to b at one fileTime makes the
                    // later query search for b.
                    realm.executeTransaction(r -> {
                        stored.setFileName(newName);
                        recordResult.setFileName(newName);
                    });
                    tvPageTitle.setText(newName);
                    layer.dismiss();
                }, R.id.ivSure)
                .show();
    }

    private void showDeleteDialog() {
        AnyLayer.dialog(this).contentView(R.layout.dialog_delete)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .bindData(layer -> ((TextView) layer.getView(R.id.tvContent)).setText(R.string.delete_order_tip))
                .onClickToDismiss(R.id.tvCancel)
                .onClickToDismiss(R.id.tvDelete, (layer, v) -> {
                    RecordResult stored = findStoredRecord();
                    realm.executeTransaction(r -> stored.deleteFromRealm());
                    // With the record gone there is nothing left to show, so the page closes.
                    finish();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is treated the same way. Only a result of RESULT_OK changes the menu,
        // through ProUtils.
        if (resultCode == RESULT_OK) {
            ProUtils.onProPurchased(this, () -> showMenu(true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tick is removed before the player is released so it cannot read the position of a
        // released player. By this point super.onDestroy has already closed the Realm.
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
