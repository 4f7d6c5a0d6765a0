package com.s56o2.yv67.n98w;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Follows a title field: the word count shows the text length and the clear control shows only
 * while there is text.
 */
public class TitleTextWatcher implements TextWatcher {
    private final ImageView ivDeleteWord;
    private final TextView tvWordCount;

    public TitleTextWatcher(Activity activity, ImageView ivDeleteWord, TextView tvWordCount) {
        this.ivDeleteWord = ivDeleteWord;
        this.tvWordCount = tvWordCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        tvWordCount.setText(String.valueOf(s.length()));
        ivDeleteWord.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
