/*
 * An activity that adds no code; it runs on Activity's defaults.
 */
package cc.miterio.bywioi.adddevice.activity;

public class AddDeviceGroupActivity extends android.app.Activity {
}
