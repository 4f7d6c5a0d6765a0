/*
 * Hosts a single OnlyWatchFragment: initView places the fragment held in the field into the
 * container with id tb through one replace transaction.
 */
package com.s56o2.yv67.n98w.only_watch;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.s56o2.yv67.n98w.BaseActivity;
import com.s56o2.yv67.n98w.R;

@SuppressLint("NonConstantResourceId")
public class OnlyWatchActivity extends BaseActivity {
    //-----------------------fragment-----------------
    private final OnlyWatchFragment fragment = new OnlyWatchFragment();

    private void showFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // replace removes any fragment the container already holds before adding this one, so
        // repeated calls don't stack copies. commit only schedules the change.
        ft.replace(R.id.tb, fragment);
        ft.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_watch;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showFragment();
    }

}
