package cc.miterio.bywioi.core;

import android.content.Context;

/**
 * Stand-in for the outside IR-code service, which is not part of this build: starting it does nothing.
 */
public class PushKookongCode {

    public static void createAndStart(Context context) {
    }
}
