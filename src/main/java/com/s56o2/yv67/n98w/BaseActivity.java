/*
 * Base for the app's screens. onCreate sets the subclass layout, attaches a swipe-back layout,
 * binds annotated views and opens a Realm. Only then does it call initView, so subclass set-up can
 * use both the bound views and the database. onDestroy closes that Realm. The class also holds
 * shared helpers: a static fast-click gate shared by every screen, a loading dialog that is built
 * on first use, and a way to open the pro page for a result.
 */
package com.s56o2.yv67.n98w;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import io.realm.Realm;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class BaseActivity extends AppCompatActivity {
    private static final long FAST_CLICK_WINDOW = 500;
    /**
     * Shared by all screens. Starting one window back means the first call is accepted even at
     * uptime 0, since 0 - (-500) = 500 is not below 500.
     */
    private static long lastClickTime = -FAST_CLICK_WINDOW;

    protected Realm realm;
    private SwipeBackLayout swipeBackLayout;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
        ButterKnife.bind(this);
        // Valid only until onDestroy closes it. Subclasses and helpers reach the database through
        // this field.
        realm = Realm.getDefaultInstance();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /** True when called again within the window after the last accepted call. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Rejected calls leave lastClickTime alone. If a call was accepted at 1000, a call at 1300
        // counts as fast and one at 1500 is accepted.
        if (now - lastClickTime < FAST_CLICK_WINDOW) return true;
        lastClickTime = now;
        return false;
    }

    public void setStatusHeight(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(id);
        view.setLayoutParams(params);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void showLoading() {
        // Built once and then reused. It is not cancelable, so only hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void openProPage(String property, int requestCode) {
        startActivityForResult(new Intent(this, ProVipActivity.class).putExtra("property", property), requestCode);
    }

    /** No analytics service is joined, so events are only logged. */
    public void reportEvent(String event) {
        Log.d("BaseActivity", "event " + event);
    }
}
