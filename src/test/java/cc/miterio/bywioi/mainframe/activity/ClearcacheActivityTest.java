/*
 * Fills the internal cache (in a subdirectory) and the external cache, then checks that the clear
 * screen shows their total size and empties both after the confirm dialog.
 */
package cc.miterio.bywioi.mainframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ClearcacheActivityTest extends AppTest {

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        File dir = new File(app.getCacheDir(), "img");
        dir.mkdirs();
        // 2048 bytes one level down plus 1024 bytes in the external cache make 3072 bytes, shown
        // as "3.00KB", so the size counts both directories and their subdirectories.
        Files.write(new File(dir, "a").toPath(), new byte[2048]);
        Files.write(new File(app.getExternalCacheDir(), "b").toPath(), new byte[1024]);
        ClearcacheActivity activity = Robolectric.setupActivity(ClearcacheActivity.class);
        TextView cache = activity.findViewById(R.id.cache);
        assertEquals("3.00KB", cache.getText().toString());

        activity.findViewById(R.id.clear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The size label changes only after the tasks posted to the main looper have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0KB", cache.getText().toString());
        assertFalse(new File(dir, "a").exists());
        // listFiles returns an array, so the external cache directory itself remains; only its
        // contents are removed.
        assertEquals(0, app.getExternalCacheDir().listFiles().length);
    }
}
