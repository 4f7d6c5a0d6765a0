package com.s56o2.yv67.n98w;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** How to reach the makers: a plain page. */
public class CallUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
