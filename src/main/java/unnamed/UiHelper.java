/*
 * Static UI helpers: build a non-cancelable loading dialog with a tip text, show or dismiss
 * dialogs by posting to the main thread, cancel a view's animation, move focus to an input, show
 * or hide the soft keyboard through the application's InputMethodManager, and check password
 * length.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.regex.Pattern;

import jiuyou.gx.R;

public final class UiHelper {
    /**
     * A null context falls back to the application instance, which then inflates the layout. The
     * content view is the inner LinearLayout found by id, stretched to fill the dialog in both
     * directions.
     */
    public static SpinningDialog createLoadingDialog(Context context, String tip) {
        if (context == null) {
            context = BrivoViaClientApplication.getInstance();
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.account_loading_dialog, null);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.account_loading_dialog_view);
        TextView textView = (TextView) inflate.findViewById(R.id.tipTextView);
        SpinningDialog spinningDialog = new SpinningDialog(context);
        // Back press and outside touches cannot cancel the dialog; it stays until it is dismissed
        // in code.
        spinningDialog.setCancelable(false);
        textView.setText(tip);
        spinningDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return spinningDialog;
    }

    public static void cancelAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    public static void focusAndShowKeyboard(EditText editText) {
        editText.clearFocus();
        editText.setFocusable(true);
        // Focusable in touch mode lets requestFocus take effect while the device is in touch mode.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyboard(editText);
    }

    public static void hideKeyboard(View view) {
        // A view without a window token is not attached, so there is no window to hide the
        // keyboard from.
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) BrivoViaClientApplication.getInstance().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * showSoftInput acts on a focused view, so the view should already have focus, as
     * focusAndShowKeyboard arranges.
     */
    public static void showKeyboard(View view) {
        ((InputMethodManager) BrivoViaClientApplication.getInstance().getSystemService("input_method")).showSoftInput(view, 0);
    }

    /**
     * Shows the soft keyboard for the view even when a hardware keyboard is attached.
     */
    public static void showKeyboardIgnoreHardKeyboardState(View view) {
        ((InputMethodManager) BrivoViaClientApplication.getInstance().getSystemService("input_method")).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Posting to the main thread lets this be called from any thread.
     */
    public static void showDialog(SpinningDialog spinningDialog) {
        ThreadPools.postToMain(new SpinningDialogShowRunnable(spinningDialog));
    }

    public static void dismissDialog(SpinningDialog spinningDialog) {
        // Also posted to the main thread, so a worker can dismiss a dialog it showed.
        ThreadPools.postToMain(new NullSafeRunnable(spinningDialog));
    }

    public static Boolean isValidPassword(String str) {
        // The anchored pattern accepts a string of 6 to 20 characters, and "." does not match line
        // breaks. Example: "abc12" fails and "abc123" passes. A null argument throws
        // NullPointerException from new String.
        return Boolean.valueOf(Pattern.compile("^.{6,20}$").matcher(new String(str)).find());
    }
}
