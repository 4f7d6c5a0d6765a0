// Stand-in for the AnyLayer library's listener interfaces (per.goweii.anylayer), under the short names the app calls.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class i_2 {

    /** Animator for the content view: played on show and on dismiss. */
    public interface m {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Data binder: called once the content is inflated, before the layer shows. */
    public interface h {
        void a(g_2 layer);
    }

    /** Click on a view of the content. */
    public interface k {
        void a(g_2 layer, View v);
    }

    /** Dismiss listener: a = dismissed, b = dismissing. */
    public interface p {
        void a(g_2 layer);

        void b(g_2 layer);
    }

    /** Show listener: f = shown, l = dismissing. */
    public interface r {
        void f(g_2 layer);

        void l(g_2 layer);
    }
}
