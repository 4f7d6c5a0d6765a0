package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Lists the five recording modes (0 default, 1 meeting, 2 evidence, 3 music, 4 transcription).
 * Opened with "isChangeMode" it returns the chosen mode as "recordMode"; otherwise it starts
 * recording in that mode.
 */
public class RecordModeActivity extends BaseActivity {

    private final int[] modeRows = {R.id.llModeDefault, R.id.llModeMeeting, R.id.llModeEvidence, R.id.llModeMusic, R.id.llModeChange};

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_mode;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.ivPageBack).setOnClickListener(v -> finish());
        for (int i = 0; i < modeRows.length; i++) {
            int mode = i;
            findViewById(modeRows[i]).setOnClickListener(v -> chooseMode(mode));
        }
    }

    private void chooseMode(int mode) {
        if (getIntent().getBooleanExtra("isChangeMode", false)) {
            setResult(RESULT_OK, new Intent().putExtra("recordMode", mode));
            finish();
        } else RecordingActivity.start(this, mode);
    }
}
