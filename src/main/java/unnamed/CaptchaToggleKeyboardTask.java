/*
 * Fetches the input method manager from the application instance on each run and toggles the soft
 * input, with no show flags and HIDE_IMPLICIT_ONLY as the hide flag. Like any TimerTask, one
 * instance can be scheduled only once.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.TimerTask;

/**
 * Runs from a Timer, off the UI thread, and toggles the soft keyboard through the application
 * context.
 */
public final class CaptchaToggleKeyboardTask extends TimerTask {

    @Override
    public final void run() {
        InputMethodManager manager =
                (InputMethodManager) BrivoViaClientApplication.getInstance().getSystemService("input_method");
        // This toggles the keyboard rather than forcing it to show, so a keyboard that is already
        // visible may be hidden.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
