// Stand-in for org.fmod.FMOD (audio engine, native): nothing to start or stop here.
package org.fmod;

import android.content.Context;

public class FMOD {

    public static void init(Context context) {
    }

    public static void close() {
    }
}
