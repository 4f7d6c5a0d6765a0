// Stand-in for the AnyLayer library's listener interfaces (per.goweii.anylayer), with the members the app calls.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class Layer {

    /** Animator for the content view: played on show and on dismiss. */
    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    /** Data binder: called once the content is inflated, before the layer shows. */
    public interface DataBinder {
        void bindData(DialogLayer layer);
    }

    /** Click on a view of the content. */
    public interface OnClickListener {
        void onClick(DialogLayer layer, View v);
    }

    /** Dismiss listener. */
    public interface OnDismissListener {
        void onDismissed(DialogLayer layer);

        void onDismissing(DialogLayer layer);
    }

    /** Show and dismiss listener: onDismiss comes as the layer starts dismissing. */
    public interface OnVisibleChangeListener {
        void onShow(DialogLayer layer);

        void onDismiss(DialogLayer layer);
    }
}
