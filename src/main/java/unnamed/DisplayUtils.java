/*
 * Converts dp values to pixels and shows or hides the soft keyboard through InputMethodManager.
 * Every keyboard method does nothing, or returns false, for a null context or activity, and
 * swallows any exception.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class DisplayUtils {
    private static float density = -1.0f;

    public static int dpToPx(Context context, float dp) {
        // Density is read once from the first context passed in and reused afterwards; -1 marks it
        // as unread. Example: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        if (density == -1.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) ((dp * density) + 0.5f);
    }

    public static void hideKeyboard(Context context) {
        if (context != null) {
            // toggleSoftInput switches the keyboard's current state, so the outcome depends on
            // whether it is showing when called.
            try {
                ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(2, 0);
            } catch (Exception e) {
            }
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context != null) {
            try {
                ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
            }
        }
    }

    public static boolean hideKeyboardFromWindow(Context context, IBinder windowToken) {
        if (context == null) {
            return false;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            // Hiding is only attempted while the input method is active; otherwise false is
            // returned.
            if (inputMethodManager.isActive()) {
                return inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean hideKeyboardFromActivity(Activity activity) {
        try {
            if (activity == null) {
                return false;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            // The decor view's window token identifies the activity's window, so no focused view
            // is needed.
            return inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: 10 dip at density 2.75 is 27.5, which becomes 27 here.
     */
    public static int dipToPx(Context context, int dipValue) {
        // The result is truncated, not rounded as in dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dipValue, context.getResources().getDisplayMetrics());
    }
}
