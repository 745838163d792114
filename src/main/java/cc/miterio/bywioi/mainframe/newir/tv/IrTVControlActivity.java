/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.tv;

public class IrTVControlActivity extends android.app.Activity {
}
