// Stand-in for com.bafenyi.cn.bafenyilocalpaylib.PayUtil (the maker's billing SDK): no billing
// service, so every payment answers unpaid. Only a test's own setPaidForTest(true) makes it pay.
package com.bafenyi.cn.bafenyilocalpaylib;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

public class PayUtil {

    private static final PayUtil INSTANCE = new PayUtil();
    // The app the test set it in: a later test (a new app) starts unpaid again.
    private static Application paidApp;

    public interface PayCallback {
        void onSuccess();
    }

    public static PayUtil getInstance() {
        return INSTANCE;
    }

    public static void setPaidForTest(boolean paid) {
        paidApp = paid ? Utils.getApp() : null;
    }

    public void pay(Activity activity, String orderId, String productId, String money, PayCallback callback) {
        answer(activity, callback);
    }

    public void restorePay(Activity activity, String orderId, PayCallback callback) {
        answer(activity, callback);
    }

    private void answer(Activity activity, PayCallback callback) {
        if (paidApp != null && paidApp == activity.getApplication()) {
            callback.onSuccess();
        } else {
            ToastUtils.showShort("支付未完成");
        }
    }
}
