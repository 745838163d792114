/*
 * An empty screen that adds nothing to a plain Activity.
 */
package cc.miterio.bywioi.activity;

public class ChangePhoneActivity extends android.app.Activity {
}
