package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.s56o2.yv67.n98w.app.MyApplication;
import com.s56o2.yv67.n98w.only_watch.OnlyWatchActivity;

/** The launcher: one entry for each part of the app. */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        MyApplication.getInstance().splashShown = true;
        getSwipeBackLayout().setEnableGesture(false);
        findViewById(R.id.tv_record).setOnClickListener(v -> open(RecordModeActivity.class));
        findViewById(R.id.tv_record_to_text).setOnClickListener(v -> open(RecordToTextActivity.class));
        findViewById(R.id.tv_my_record).setOnClickListener(v -> open(RecordHistoryActivity.class));
        findViewById(R.id.tv_only_watch).setOnClickListener(v -> open(OnlyWatchActivity.class));
    }

    private void open(Class<?> page) {
        startActivity(new Intent(this, page));
    }
}
