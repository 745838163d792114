/*
 * An activity with an empty body, inheriting every behaviour from Activity.
 */
package cc.miterio.bywioi.adddevice.activity;

public class NoSearchDevicesActivity extends android.app.Activity {
}
