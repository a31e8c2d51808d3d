/*
 * A WebViewEx with built-in zoom controls turned off, long presses disabled and any long-click
 * listener cleared.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.component.browser.WebViewEx;

public final class NoZoomWebView extends WebViewEx {

    public NoZoomWebView(Context context) {
        super(context);
        getSettings().setBuiltInZoomControls(false);
        setLongClickable(false);
        setOnLongClickListener(null);
    }
}
