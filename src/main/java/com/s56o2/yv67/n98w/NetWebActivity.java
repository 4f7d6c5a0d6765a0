/*
 * Loads one of two bundled HTML pages into a WebView, gives it a title, and lets the back icon
 * close the page.
 */
package com.s56o2.yv67.n98w;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Shows a page shipped in assets: "pageValue" 1 the terms of use, 2 the privacy policy.
 */
public class NetWebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // A missing extra picks the terms page, and any value other than 1 picks the privacy
        // policy.
        boolean terms = getIntent().getIntExtra("pageValue", 1) == 1;
        ((TextView) findViewById(R.id.tvPageTitle)).setText(terms ? "用户协议" : "隐私政策");
        ((WebView) findViewById(R.id.webView)).loadUrl(terms ? "file:///android_asset/terms.html" : "file:///android_asset/privacy.html");
        findViewById(R.id.ivPageBack).setOnClickListener(v -> finish());
    }
}
