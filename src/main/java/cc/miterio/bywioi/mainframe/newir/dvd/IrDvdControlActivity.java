/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.dvd;

public class IrDvdControlActivity extends android.app.Activity {
}
