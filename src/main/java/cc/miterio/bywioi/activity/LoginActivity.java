/*
 * An activity with no members, so Activity's default lifecycle applies unchanged.
 */
package cc.miterio.bywioi.activity;

public class LoginActivity extends android.app.Activity {
}
