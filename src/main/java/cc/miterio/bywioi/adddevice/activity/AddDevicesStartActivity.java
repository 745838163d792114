/*
 * An activity that overrides nothing and declares no members of its own.
 */
package cc.miterio.bywioi.adddevice.activity;

public class AddDevicesStartActivity extends android.app.Activity {
}
