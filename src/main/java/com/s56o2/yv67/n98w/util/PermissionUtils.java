/*
 * Runs a permission request in up to three steps. request answers true at once when
 * ProUtils.hasPermissions finds every permission held. Otherwise a dialog that cannot be cancelled
 * shows the reason: refusing reports false, and agreeing adds a RequestFragment under the given
 * tag. That fragment asks the system in onCreate, folds the answer into one boolean, removes
 * itself and reports to the same Callback. The activity passed in must be a FragmentActivity,
 * since agreeing casts it to one.
 */
package com.s56o2.yv67.n98w.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.s56o2.yv67.n98w.R;

import per.goweii.anylayer.AnyLayer;

/**
 * Asks for runtime permissions: answers at once when all are granted, otherwise explains why in a
 * dialog and lets a headless fragment request them and report the answer.
 */
public class PermissionUtils {

    /**
     * Receives the answer of a request: true only if every asked permission is granted.
     */
    public interface Callback {
        void onResult(boolean isAgree);
    }

    public static void request(Activity activity, String tag, int requestCode, String reason, String[] permissions, Callback cb) {
        if (ProUtils.hasPermissions(activity, permissions)) {
            cb.onResult(true);
            return;
        }
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_permission_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000))
                .bindData(layer -> {
                    TextView tvContent = layer.getView(R.id.tvContent);
                    tvContent.setText(reason);
                })
                .onClickToDismiss(R.id.tvRefuse, (layer, v) -> cb.onResult(false))
                .onClickToDismiss(R.id.tvAgree, (layer, v) -> {
                    // The fields are assigned directly rather than passed as arguments, so they
                    // must be set before the add commits, because onCreate reads them.
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = permissions;
                    fragment.requestCode = requestCode;
                    fragment.callback = cb;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, tag).commitAllowingStateLoss();
                })
                .show();
    }

    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private int requestCode;
        private Callback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a configuration change, so the answer still reaches the callback.
            setRetainInstance(true);
            // The request goes out as soon as the fragment is created, so adding the fragment is
            // what starts it.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, which the system gives when the request is interrupted,
            // counts as refused; otherwise one denied entry, as in granted plus denied, makes it
            // false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            // The removal is committed even after state is saved, then the callback gets the
            // folded answer.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(granted);
        }
    }
}
