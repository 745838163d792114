/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.box;

public class IrBoxControlActivity extends android.app.Activity {
}
