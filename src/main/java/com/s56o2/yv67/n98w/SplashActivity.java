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
        getSwipeBackLayout().setEnableGesture(false);
        findViewById(R.id.tv_record).setOnClickListener(v -> enter(RecordModeActivity.class));
        findViewById(R.id.tv_record_to_text).setOnClickListener(v -> enter(RecordToTextActivity.class));
        findViewById(R.id.tv_my_record).setOnClickListener(v -> enter(RecordHistoryActivity.class));
        findViewById(R.id.tv_pro).setOnClickListener(v -> openProPage("", 0));
        findViewById(R.id.tv_only_watch).setOnClickListener(v -> startActivity(new Intent(this, OnlyWatchActivity.class)));
    }

    /** Entering the full app marks the launcher as passed: browse mode then shows only its back header. */
    private void enter(Class<?> page) {
        MyApplication.getInstance().splashShown = true;
        startActivity(new Intent(this, page));
    }
}
