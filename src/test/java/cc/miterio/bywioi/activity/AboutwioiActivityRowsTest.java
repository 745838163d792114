/*
 * Drives the about screen under Robolectric and checks its fixed texts and what each row does when
 * clicked. The activity is built once, and each row is clicked through open, which returns the
 * next activity the shadow recorded, or null if the click started none. The phone row starts
 * nothing directly. It shows a confirm dialog, and that dialog's positive button starts the call
 * intent once the main looper has run.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutwioiActivityRowsTest extends AppTest {

    @Test
    public void showsTheAmyTextsAndTheRowsOpenTheirScreens() {
        // setup takes the activity through create, start and resume before get returns it, so
        // every view is filled in when the assertions read it.
        AboutwioiActivity a = Robolectric.buildActivity(AboutwioiActivity.class,
                new Intent(app, AboutwioiActivity.class)).setup().get();
        // The label is the version name behind a "V." prefix; 3.0.0 is also the version the update
        // test in AboutwioiActivityTest treats as current.
        assertEquals("V.3.0.0", text(a, R.id.showNowVersion));
        assertEquals(a.getString(R.string.share_amy), text(a, R.id.title_content));
        assertEquals(a.getString(R.string.tel_amy), text(a, R.id.tv_phone_r));
        assertEquals(a.getString(R.string.URL_AMY), text(a, R.id.tv_url_r));
        assertEquals(a.getString(R.string.address_amy), text(a, R.id.tv_address));
        assertEquals(a.getString(R.string.share_amy_1), text(a, R.id.tipOne));

        assertEquals(HelpActivity.class.getName(), open(a, R.id.help).getComponent().getClassName());
        Intent intent = open(a, R.id.function_introduce_ll);
        assertEquals(EnjoyboonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://docs.vendor.example/help/brand/app_help/index.html", intent.getStringExtra("url"));
        intent = open(a, R.id.service_ll);
        assertEquals(BrowserLoginPreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://docs.vendor.example/app_useage/brand/exceptions.html", intent.getStringExtra("url"));
        assertEquals(FeedBackActivity.class.getName(), open(a, R.id.feedback_ll).getComponent().getClassName());

        // A null here shows that the phone row only opens a dialog. Because open also drains the
        // started queue, the call intent checked below can only come from the dialog.
        assertNull(open(a, R.id.ll_tel));
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.tel_amy), shadowOf(pop).getMessage().toString());
        pop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the positive click posted, so the call intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:" + a.getString(R.string.tel_amy), intent.getDataString());

        // The website row opens a plain view intent on the partner address, without any extras
        // checked.
        intent = open(a, R.id.ll_website);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.partner.example", intent.getDataString());
    }

    /**
     * Reads a view's text as a String; the cast assumes the id belongs to a TextView.
     */
    private static String text(AboutwioiActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reading the next started activity also removes it from the shadow's queue, so each click is
     * checked only against the intent it produced itself.
     */
    private static Intent open(AboutwioiActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }
}
