/*
 * Tests the web page screen. It loads the url extra and tracks progress in a strip added as the
 * WebView's last child. It shows an error layout when about:blank finishes or when there is no
 * network, and it uses WebView history on back before finishing. The callbacks are called directly
 * on the clients the shadow has stored.
 */
package cc.miterio.bywioi.mainframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class AllGoodsActivityTest extends AppTest {

    @Test
    public void loadsTheUrlShowsErrorsAndGoesBack() {
        String url = server.base() + "page/goods";
        AllGoodsActivity activity = Robolectric.buildActivity(AllGoodsActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        View error = activity.findViewById(R.id.ll_error);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The progress strip is expected to be the WebView's last child.
        ProgressBar strip = (ProgressBar) web.getChildAt(web.getChildCount() - 1);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, strip.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, strip.getVisibility());

        // A finish on about:blank counts as a failed load and shows the error layout.
        shadow.getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(View.VISIBLE, error.getVisibility());
        // Refresh reloads the original url, and a finish on that url hides the error again.
        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, error.getVisibility());

        // With no active network, even a finish on the requested url shows the error.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Back steps through history while the WebView can go back, without finishing; once it
        // cannot, the activity finishes.
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.title_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
