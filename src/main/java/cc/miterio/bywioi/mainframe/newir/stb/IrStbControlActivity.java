/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.stb;

public class IrStbControlActivity extends android.app.Activity {
}
