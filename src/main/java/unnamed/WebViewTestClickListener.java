/*
 * A test-page switch that flips the boolean u3_debug_mode in U3Sdk's preferences and shows the new
 * value in a toast.
 */
package unnamed;

import android.view.View;

import android.content.SharedPreferences;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * U3 debug switch: turns the WebView core's debug mode (read by U3Sdk) on or off.
 */
public final class WebViewTestClickListener implements View.OnClickListener {
    final TestPage page;

    public WebViewTestClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = U3Sdk.getPrefs(view.getContext());
        // A missing key counts as false, so the first tap turns debug mode on.
        boolean debug = !prefs.getBoolean("u3_debug_mode", false);
        // apply writes in the background; the toast shows the new value before it may reach disk.
        prefs.edit().putBoolean("u3_debug_mode", debug).apply();
        ToastUtil.showToast("u3_debug_mode: " + debug);
    }
}
