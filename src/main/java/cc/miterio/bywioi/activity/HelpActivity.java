/*
 * An activity that overrides nothing, so it keeps Activity's default behaviour.
 */
package cc.miterio.bywioi.activity;

public class HelpActivity extends android.app.Activity {
}
