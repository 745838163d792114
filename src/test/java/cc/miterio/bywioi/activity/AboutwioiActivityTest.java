/*
 * Checks the about screen's update check against the test server. When a newer version is on
 * offer, the screen marks it and tapping the row installs the downloaded package. When the version
 * is the same, the screen shows a toast. The result arrives asynchronously, so each test polls
 * with waitFor instead of asserting right after setup.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutwioiActivityTest extends AppTest {

    @Test
    public void aNewerVersionIsMarkedAndTappingInstallsIt() throws Exception {
        byte[] apk = "apk-bytes".getBytes("UTF-8");
        // Code 5 is above the code 4 that the next test pairs with 3.0.0, so 3.1.0 counts as
        // newer; the bytes are what the install must receive.
        server.setVersion(5, "3.1.0", apk);
        AboutwioiActivity activity = Robolectric.setupActivity(AboutwioiActivity.class);
        waitFor(() -> activity.findViewById(R.id.tvUpdate).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hideView).getVisibility());
        assertEquals("V.3.1.0", ((TextView) activity.findViewById(R.id.new_version_tv)).getText().toString());
        // Waits until no thread named after the inner UpdateThread class is running, so the tap
        // does not race the background check.
        waitFor(() -> !running(AboutwioiActivity.class.getName() + "$UpdateThread"));
        activity.findViewById(R.id.version_update_ll).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // The view intent points at a file whose bytes must equal those the server served, which
        // shows the package was saved before the install started.
        assertArrayEquals(apk, Files.readAllBytes(new File(started[0].getData().getPath()).toPath()));
    }

    @Test
    public void theSameVersionNeedsNoUpdate() throws Exception {
        // Code 4 with name 3.0.0 matches the running app, so the check must report that no update
        // is needed.
        server.setVersion(4, "3.0.0", new byte[]{1});
        AboutwioiActivity activity = Robolectric.setupActivity(AboutwioiActivity.class);
        String notNeeded = app.getString(R.string.notNeedUpdate);
        waitFor(() -> notNeeded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvUpdate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hideView).getVisibility());
        // Clearing toasts first means the next assertion shows that the tap itself raised the
        // notice, not the startup check.
        ShadowToast.reset();
        activity.findViewById(R.id.version_update_ll).performClick();
        assertEquals(notNeeded, ShadowToast.getTextOfLatestToast());
    }
}
