// Stand-in for the AnyLayer library's entry point (per.goweii.anylayer): the one factory the app calls.
package per.goweii.anylayer;

import android.content.Context;

public class AnyLayer {

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
