/*
 * Shows a static about screen with five tappable views. Depending on the view, a tap closes the
 * screen, opens the precautions or contact screen, or passes a user-agreement or privacy URL type
 * to BFYMethod.openUrl. The generated ButterKnife binding routes every view to onViewClicked,
 * which branches on the clicked view's id.
 */
package com.s56o2.yv67.n98w.only_watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.s56o2.yv67.n98w.BaseActivity;
import com.s56o2.yv67.n98w.CallUsActivity;
import com.s56o2.yv67.n98w.PrecautionsActivity;
import com.s56o2.yv67.n98w.R;

@SuppressLint("NonConstantResourceId")
public class OnlyAboutActivity extends BaseActivity {

    @OnClick({R.id.iv_back, R.id.rl_about_notice, R.id.rl_setting_score, R.id.rl_setting_invited, R.id.rl_test_google})
    public void onViewClicked(View view) {
        // When isFastClick() returns true, the whole click is dropped and no branch below runs.
        // This check sits on top of the binding's own debouncing listener.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_about_notice:
                startActivity(new Intent(OnlyAboutActivity.this, PrecautionsActivity.class));
                break;
            case R.id.rl_setting_score:
                startActivity(new Intent(OnlyAboutActivity.this, CallUsActivity.class));
                break;
            case R.id.rl_setting_invited:
                // The page opened is chosen by the UrlType constant, not by the view id's name.
                // This row leads to the user agreement and the next one to privacy.
                BFYMethod.openUrl(OnlyAboutActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.rl_test_google:
                BFYMethod.openUrl(OnlyAboutActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
                break;
        }
    }

    @BindView(R.id.iv_screen)
    ImageView iv_screen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
    }
}
