/*
 * Subclasses the platform WebView, adding only a constructor that takes a Context.
 */
package cc.miterio.bywioi.view;

import android.content.Context;
import android.webkit.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}
