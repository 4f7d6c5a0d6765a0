/*
 * Shows the activity_precaution layout with nothing to initialize; tapping the back icon just
 * finishes the activity.
 */
package com.s56o2.yv67.n98w;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class PrecautionsActivity extends BaseActivity {

    @OnClick({R.id.ivPageBack})
    protected void onClick() {
        finish();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }
}
