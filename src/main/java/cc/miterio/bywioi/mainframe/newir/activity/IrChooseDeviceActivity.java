/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.activity;

public class IrChooseDeviceActivity extends android.app.Activity {
}
