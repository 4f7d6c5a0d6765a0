// Stand-in for the AnyLayer library's dialog layer (per.goweii.anylayer), under the short names the app calls:
// a full-screen android.app.Dialog with a transparent window, a coloured container and the content at a gravity.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class g_2 {

    private final Context context;
    private int layoutRes;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private i_2.m animator;
    private i_2.h binder;
    private i_2.p dismissListener;
    private i_2.r showListener;
    private final List<Click> clicks = new ArrayList<>();
    private Dialog dialog;
    private View content;
    private boolean dismissing;

    private static class Click {
        final int id;
        final i_2.k listener;
        final boolean dismiss;

        Click(int id, i_2.k listener, boolean dismiss) {
            this.id = id;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }

    private g_2(Context context) {
        this.context = context;
    }

    public static g_2 v(Context context) {
        return new g_2(context);
    }

    public g_2 h(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public g_2 f(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public g_2 e(boolean cancelableOnBack) {
        this.cancelableOnBack = cancelableOnBack;
        return this;
    }

    public g_2 b(int colorInt) {
        this.backgroundColor = colorInt;
        return this;
    }

    public g_2 c(int colorRes) {
        return b(ContextCompat.getColor(context, colorRes));
    }

    public g_2 l(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public g_2 g(i_2.m animator) {
        this.animator = animator;
        return this;
    }

    public g_2 d(i_2.h binder) {
        this.binder = binder;
        return this;
    }

    public g_2 s(i_2.p dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public g_2 t(i_2.r showListener) {
        this.showListener = showListener;
        return this;
    }

    public g_2 n(int id, i_2.k click) {
        clicks.add(new Click(id, click, false));
        return this;
    }

    public g_2 p(int id, i_2.k click) {
        clicks.add(new Click(id, click, true));
        return this;
    }

    public g_2 o(i_2.k click, int... ids) {
        for (int id : ids) {
            clicks.add(new Click(id, click, false));
        }
        return this;
    }

    public g_2 q(int... ids) {
        for (int id : ids) {
            clicks.add(new Click(id, null, true));
        }
        return this;
    }

    public void u() {
        if (m()) return;
        dismissing = false;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) j();
        });
        content = LayoutInflater.from(context).inflate(layoutRes, container, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.gravity = gravity;
        // The content takes its own touches, so only touches beside it reach the container.
        content.setClickable(true);
        container.addView(content, lp);
        for (Click click : clicks) {
            View view = content.findViewById(click.id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                if (click.listener != null) click.listener.a(this, v);
                if (click.dismiss) j();
            });
        }

        dialog.setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnBack) j();
            return true;
        });
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.a(this);
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (binder != null) binder.a(this);
        dialog.show();
        if (animator != null) {
            final View target = content;
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    animator.inAnim(target).start();
                    return true;
                }
            });
        }
        if (showListener != null) showListener.f(this);
    }

    public void j() {
        if (!m() || dismissing) return;
        dismissing = true;
        if (dismissListener != null) dismissListener.b(this);
        if (showListener != null) showListener.l(this);
        if (animator != null) animator.outAnim(content).start();
        // The window goes at once, so dismissing never waits on the animation.
        dialog.dismiss();
    }

    public boolean m() {
        return dialog != null && dialog.isShowing();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V k(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }
}
