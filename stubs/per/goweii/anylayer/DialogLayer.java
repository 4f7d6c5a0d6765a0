// Stand-in for the AnyLayer library's dialog layer (per.goweii.anylayer), with the members the app calls:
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

/**
 * Setters record settings and return this for chaining. show() then builds a translucent
 * full-screen Dialog whose coloured container holds the inflated content at the chosen gravity,
 * wires the recorded clicks by id, runs the binder, shows the window and starts the in-animation
 * on the first draw. dismiss() fires onDismissing and onDismiss, starts the out-animation and
 * closes the window; the Dialog's own listener then reports onDismissed. A second dismiss() while
 * one is under way does nothing.
 */
public class DialogLayer {

    private final Context context;
    private int layoutRes;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnBack = true;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private Layer.AnimatorCreator animator;
    private Layer.DataBinder binder;
    private Layer.OnDismissListener dismissListener;
    private Layer.OnVisibleChangeListener showListener;
    private final List<Click> clicks = new ArrayList<>();
    private Dialog dialog;
    private View content;
    private boolean dismissing;

    private static class Click {
        final int id;
        final Layer.OnClickListener listener;
        final boolean dismiss;

        Click(int id, Layer.OnClickListener listener, boolean dismiss) {
            this.id = id;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }

    public DialogLayer(Context context) {
        this.context = context;
    }

    public DialogLayer contentView(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelableOnBack) {
        this.cancelableOnBack = cancelableOnBack;
        return this;
    }

    public DialogLayer backgroundColorInt(int colorInt) {
        this.backgroundColor = colorInt;
        return this;
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        return backgroundColorInt(ContextCompat.getColor(context, colorRes));
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer contentAnimator(Layer.AnimatorCreator animator) {
        this.animator = animator;
        return this;
    }

    public DialogLayer bindData(Layer.DataBinder binder) {
        this.binder = binder;
        return this;
    }

    public DialogLayer onDismissListener(Layer.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public DialogLayer onVisibleChangeListener(Layer.OnVisibleChangeListener showListener) {
        this.showListener = showListener;
        return this;
    }

    public DialogLayer onClick(int id, Layer.OnClickListener click) {
        clicks.add(new Click(id, click, false));
        return this;
    }

    public DialogLayer onClickToDismiss(int id, Layer.OnClickListener click) {
        clicks.add(new Click(id, click, true));
        return this;
    }

    public DialogLayer onClick(Layer.OnClickListener click, int... ids) {
        for (int id : ids) {
            clicks.add(new Click(id, click, false));
        }
        return this;
    }

    public DialogLayer onClickToDismiss(int... ids) {
        for (int id : ids) {
            clicks.add(new Click(id, null, true));
        }
        return this;
    }

    public void show() {
        if (isShow()) return;
        dismissing = false;
        // The stub shows the layer in its own android.app.Dialog window, whereas AnyLayer places
        // its layers into the activity's decor view.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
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
                if (click.listener != null) click.listener.onClick(this, v);
                if (click.dismiss) dismiss();
            });
        }

        dialog.setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnBack) dismiss();
            return true;
        });
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDismissed(this);
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (binder != null) binder.bindData(this);
        dialog.show();
        if (animator != null) {
            final View target = content;
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    animator.createInAnimator(target).start();
                    return true;
                }
            });
        }
        if (showListener != null) showListener.onShow(this);
    }

    public void dismiss() {
        if (!isShow() || dismissing) return;
        dismissing = true;
        if (dismissListener != null) dismissListener.onDismissing(this);
        if (showListener != null) showListener.onDismiss(this);
        if (animator != null) animator.createOutAnimator(content).start();
        // The window goes at once, so dismissing never waits on the animation.
        dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }
}
