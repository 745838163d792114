/*
 * Seeds the login, a family row and a gateway device in the local database and a table row on the
 * gateway, binds ConnectService, then launches LoadActivity and follows its recorded next activity
 * into MainActivity. It waits until host_steward_info has a row, failing after waitFor's five
 * seconds, prints the client's session state, then taps the device tab and shows the screen again.
 */
package cc.miterio.bywioi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.miterio.bywioi.activity.LoadActivity;
import cc.miterio.bywioi.activity.MainActivity;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.wioi.sdk.CmdManager;
import cc.miterio.wioi.sdk.Native;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does: `mvn test -Dtest=StartApp`. The host's part: the stand-in cloud
 * runs, a user is logged in with one family and its gateway, and the launcher is started; the
 * gateway session that MainActivity starts reports the sync that reads the gateway's stewards. Each
 * screen reached is saved as target/screen-N-Name.png and its texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * Counts screens saved so far; show increments it before use, so the first file is numbered 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        login();
        // Both the preference and the family_info row name f1, matching the familyUid of the gw1
        // device row below.
        prefs().edit().putString("familyUid", "f1").putString("familyName", "Home").commit();
        insert("family_info", "familyUid", "f1", "familyName", "Home", "administrator", account.getUId(),
                "u_id", account.getUId(), "isDefault", 1);
        insert("wifi_devices", "uid", "gw1", "u_id", account.getUId(), "model", "MF01", "familyUid", "f1");
        Native.getInstance().addGateway("gw1"); // its steward is on the gateway only, until the sync reads it
        Native.getInstance().tableWrite("gw1", "t2", "0", CmdManager.deviceProperty("t2",
                "{\"O\":\"Add\",\"Data\":[{\"1\":1,\"2\":\"Leave home\",\"3\":0,\"4\":1}]}"));
        hostConnectService();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LoadActivity.class.getName());
        Activity load = Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
        // Runs the main-looper tasks due within one second of Robolectric's clock, so anything
        // LoadActivity scheduled in that span happens before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(load);
        // Robolectric records startActivity instead of launching, so the next screen is built by
        // hand from the recorded Intent.
        Intent next = shadowOf(load).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main);
        waitFor(() -> {
            // The sync answer comes from other threads; each check first advances the clock half a
            // second so their posted callbacks can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return DatabaseUtils.queryNumEntries(DBHelper.getDb(app), "host_steward_info") > 0;
        });
        System.out.println("gateway client " + Native.getInstance().getClientId() + ": session "
                + (Native.getInstance().isInitialized() ? "up" : "down") + ", devices synced");
        main.findViewById(R.id.radio_device).performClick();
        show(main);
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out root, since a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = "target/screen-" + ++screens + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name);
        printTexts(root);
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
