/*
 * An activity that adds nothing to android.app.Activity's own behaviour.
 */
package cc.miterio.bywioi.mainframe.activity;

public class LockZTEKeyListActivity extends android.app.Activity {
}
