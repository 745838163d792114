/*
 * Declares an activity with no members of its own, inheriting Activity's default behaviour.
 */
package cc.miterio.bywioi.mainframe.newir.custom;

public class IrCustomControlActivity extends android.app.Activity {
}
