/*
 * Shows one article from its intent extras, a drawable, a title and a body text, with a back
 * button that closes the page.
 */
package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** One browse-mode article: picture ("src", a drawable id), "title" and "text". */
public class EveryDayImageContentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_every_day_image_content;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Missing extras leave the views blank: a src of 0 gives no image, and a null title or
        // text shows nothing.
        Intent intent = getIntent();
        ((ImageView) findViewById(R.id.iv_content)).setImageResource(intent.getIntExtra("src", 0));
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_text)).setText(intent.getStringExtra("text"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
