package com.s56o2.yv67.n98w.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import io.realm.Realm;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** Set by the launcher; browse mode shows its back header only when the launcher was seen. */
    public boolean splashShown;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Realm.init(this);
    }
}
