/*
 * Runs the splash screen in three states. On first run it shows a three-page guide whose last
 * button leads to login. With a logged-in user and a stored boot ad it waits out a countdown
 * before opening the main screen. With no saved user it opens login straight away. Ads are seeded
 * through AdInfoDao and the test server before the activity is built, because the screen reads
 * them while it is set up.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.dao.AdInfoDao;
import cc.miterio.bywioi.mainframe.model.AdInfo;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class LoadActivityTest extends AppTest {

    private Intent next(LoadActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunGuideEndsInLogin() {
        LoadActivity activity = Robolectric.setupActivity(LoadActivity.class);
        ViewPager pager = activity.findViewById(R.id.guide_vp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_rl).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to the last page and idling lets the pager settle. The pager also keeps
        // neighbouring pages as children, so the loop clicks only the guide button that is
        // visible.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guide_page_btn);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        // The default is true, so this passes only if the guide wrote false.
        assertFalse(prefs().getBoolean("isShowGuide", true));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void autoLoginWaitsForTheBootAdAndSavesTheServersAds() throws Exception {
        login();
        AdInfo boot = new AdInfo();
        boot.setAdId("b1");
        // The boot ad is stored at position "0". The server's banner ad is position 1, which is
        // what queryList("1") counts below.
        boot.setAdPosition("0");
        boot.setFileLocation(server.base() + "img/boot.png");
        boot.setLinkUrl(server.base() + "page/ad");
        boot.setUsername(account.getUId());
        new AdInfoDao(app).insAdInfos(Collections.singletonList(boot));
        server.addAd(1, "n1", server.base() + "img/banner.png", "");

        LoadActivity activity = Robolectric.setupActivity(LoadActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countdownView).getVisibility());
        // The banner ad from the server is saved in the background; one position-1 row means that
        // save has finished.
        waitFor(() -> new AdInfoDao(app).queryList("1").size() == 1);
        // Nothing has started yet because the countdown is still running.
        assertEquals(null, next(activity));
        // Three seconds of main-looper time run the countdown out. The extra 300 ms run what it
        // posts afterwards, and only then is MainActivity started.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void tappingALinkedAdOpensIt() {
        login();
        AdInfo boot = new AdInfo();
        boot.setAdId("b1");
        boot.setAdPosition("0");
        boot.setFileLocation(server.base() + "img/boot.png");
        boot.setLinkUrl("http://127.0.0.1/ad");
        boot.setUsername(account.getUId());
        new AdInfoDao(app).insAdInfos(Collections.singletonList(boot));
        LoadActivity activity = Robolectric.setupActivity(LoadActivity.class);
        activity.findViewById(R.id.loadImg).performClick();
        Intent intent = next(activity);
        assertEquals(AdInfoActivity.class.getName(), intent.getComponent().getClassName());
        // the session's token goes only to the app's own cloud
        assertEquals("http://127.0.0.1/ad", intent.getStringExtra("url"));
        // Tapping the ad also finishes the splash, so it cannot start the main screen afterwards.
        assertTrue(activity.isFinishing());
        boot.setLinkUrl(server.base() + "page/ad");
        // On the second launch the link is on the test server. It comes back with appId, the
        // session's accessToken and appKey appended as query parameters.
        new AdInfoDao(app).insAdInfos(Collections.singletonList(boot));
        activity = Robolectric.setupActivity(LoadActivity.class);
        activity.findViewById(R.id.loadImg).performClick();
        assertEquals(server.base() + "page/ad?appId=amy&accessToken=" + account.getAccessToken() + "&appKey=amy-app-key",
                next(activity).getStringExtra("url"));
    }

    @Test
    public void withoutAUserLoginOpens() {
        // Turning the guide off skips it, and with no login the splash goes straight to
        // LoginActivity.
        prefs().edit().putBoolean("isShowGuide", false).commit();
        LoadActivity activity = Robolectric.setupActivity(LoadActivity.class);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
