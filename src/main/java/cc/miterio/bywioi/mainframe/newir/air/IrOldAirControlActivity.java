/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.air;

public class IrOldAirControlActivity extends android.app.Activity {
}
