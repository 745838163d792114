/*
 * An empty screen with no members beyond the plain Activity.
 */
package cc.miterio.bywioi.activity;

public class FeedBackActivity extends android.app.Activity {
}
