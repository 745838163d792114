package cc.miterio.bywl.owl.utils.net;

import android.content.Context;

/**
 * The camera module's network helper; nothing of it is used beyond its creation.
 */
public class PwNetUtil {

    public PwNetUtil(Context context) {
    }
}
