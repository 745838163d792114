/*
 * Thin wrappers that register a receiver for a single action and unregister it again.
 */
package cc.miterio.bywioi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BroadcastUtil {

    public static void recBroadcast(BroadcastReceiver receiver, Context context, String action) {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver. Each registration
        // needs a matching unregister.
        context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterBroadcast(BroadcastReceiver receiver, Context context) {
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }
}
