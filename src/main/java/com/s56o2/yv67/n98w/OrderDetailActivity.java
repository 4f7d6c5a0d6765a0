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

import per.goweii.anylayer.g_2;

/**
 * Details of one transcript: its title and text, a player for its recording, copy and export of
 * the text, and the menus for pro and non-pro users. The "recordResult" extra is a detached copy;
 * rename and delete act on the stored transcript found by fileName and fileTime.
 */
public class OrderDetailActivity extends BaseActivity {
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

    private RecordResult recordResult;
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Moves the seek bar with the playback while playing.
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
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
        showMenu(ProUtils.isPro());
        if (TextUtils.isEmpty(recordResult.getFilePath())) {
            clPlayer.setVisibility(View.GONE);
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordResult.getFilePath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            ToastUtils.showShort("音频无法播放");
            clPlayer.setVisibility(View.GONE);
            return;
        }
        int duration = mediaPlayer.getDuration();
        seekBar.setMax(duration);
        tvDuration.setText(String.format("%02d:%02d", duration / 60000, duration / 1000 % 60));
        mediaPlayer.setOnCompletionListener(mp -> setPlaying(false));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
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
                setPlaying(mediaPlayer.isPlaying());
                break;
            case R.id.ivYearCoupon:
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
                AdUnlockHelper.showRewardAd(this, "", false, () -> showMenu(true));
                break;
            case R.id.tvFreeVip:
                clVipCoupon.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Writes the text to "<fileName><suffix>" in the text folder and shares that file.
    private void exportText(String suffix) {
        File file = new File(StorageUtils.getTextDir(this), recordResult.getFileName() + suffix);
        StorageUtils.writeToFile(recordResult.getContent(), file);
        ProUtils.shareFile(this, file.getAbsolutePath());
    }

    private RecordResult findStoredRecord() {
        for (RecordResult stored : realm.where(RecordResult.class).equalTo("hasChange", true).equalTo("fileName", recordResult.getFileName()).findAll()) {
            if (stored.getFileTime() == recordResult.getFileTime()) {
                return stored;
            }
        }
        return null;
    }

    private void showMoreMenu() {
        g_2.v(this).h(R.layout.dialog_order_more_menu)
                .b(ContextCompat.getColor(this, R.color.cl_90000))
                .l(Gravity.BOTTOM)
                .d(layer -> layer.k(R.id.ivPro).setVisibility(ProUtils.isPro() ? View.GONE : View.VISIBLE))
                .p(R.id.flShareRecord, (layer, v) -> {
                    if (ProUtils.isPro()) {
                        exportText(".txt");
                    } else {
                        openProPage("", 4);
                    }
                })
                .p(R.id.tvRenameRecord, (layer, v) -> showRenameDialog())
                .p(R.id.tvDeleteRecord, (layer, v) -> showDeleteDialog())
                .u();
    }

    /**
     * A blank name is refused, an unchanged one closes the dialog, and a name another transcript
     * already uses is refused.
     */
    private void showRenameDialog() {
        String originName = recordResult.getFileName();
        g_2.v(this).h(R.layout.dialog_editor_title)
                .l(Gravity.BOTTOM)
                .c(R.color.cl_90000)
                .d(layer -> {
                    EditText etFileTitle = layer.k(R.id.etFileTitle);
                    TextView tvWordCount = layer.k(R.id.tvWordCount);
                    etFileTitle.setText(originName);
                    etFileTitle.setSelection(originName.length());
                    tvWordCount.setText(String.valueOf(originName.length()));
                    etFileTitle.addTextChangedListener(new TitleTextWatcher(this, layer.k(R.id.ivDeleteWord), tvWordCount));
                })
                .q(R.id.ivDismiss)
                .o((layer, v) -> ((EditText) layer.k(R.id.etFileTitle)).setText(""), R.id.ivDeleteWord)
                .o((layer, v) -> {
                    String newName = ((EditText) layer.k(R.id.etFileTitle)).getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        ToastUtils.showShort(R.string.hint_input_title);
                        return;
                    }
                    if (newName.equals(originName)) {
                        layer.j();
                        return;
                    }
                    if (realm.where(RecordResult.class).equalTo("hasChange", true).equalTo("fileName", newName).findFirst() != null) {
                        ToastUtils.showShort(R.string.toast_exist_record);
                        return;
                    }
                    RecordResult stored = findStoredRecord();
                    realm.executeTransaction(r -> {
                        stored.setFileName(newName);
                        recordResult.setFileName(newName);
                    });
                    tvPageTitle.setText(newName);
                    layer.j();
                }, R.id.ivSure)
                .u();
    }

    private void showDeleteDialog() {
        g_2.v(this).h(R.layout.dialog_delete)
                .b(ContextCompat.getColor(this, R.color.cl_90000))
                .d(layer -> ((TextView) layer.k(R.id.tvContent)).setText(R.string.delete_order_tip))
                .q(R.id.tvCancel)
                .p(R.id.tvDelete, (layer, v) -> {
                    RecordResult stored = findStoredRecord();
                    realm.executeTransaction(r -> stored.deleteFromRealm());
                    finish();
                })
                .u();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ProUtils.onProPurchased(this, () -> showMenu(true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
