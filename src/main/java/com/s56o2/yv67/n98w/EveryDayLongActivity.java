/*
 * Shows one long drawable scaled to the screen width, with a back button that closes the page.
 */
package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** A long picture ("src") shown at screen width, keeping the "width" to "height" ratio, scrolled. */
public class EveryDayLongActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        int width = intent.getIntExtra("width", 1);
        int height = intent.getIntExtra("height", 0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ImageView ivLong = findViewById(R.id.iv_long);
        ViewGroup.LayoutParams params = ivLong.getLayoutParams();
        params.width = screenWidth;
        // Multiplying before dividing keeps integer precision. A 1080-pixel screen and a 750 by
        // 3000 picture give 1080 * 3000 / 750 = 4320 pixels. The width default of 1 avoids a
        // division by zero when that extra is missing.
        params.height = screenWidth * height / width;
        ivLong.setLayoutParams(params);
        ivLong.setImageResource(intent.getIntExtra("src", 0));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
