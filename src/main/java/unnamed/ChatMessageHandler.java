/*
 * Stores the emoticon page in the private preferences file "im_emoticon_selector":
 * handlePageSelected writes both the session field and the file, and getInitialPage reads the
 * field first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the emoticon selector's page: the page last selected in this session (lastPosition,
 * -1 when reset) and, across sessions, the one saved in preferences. The red point on the
 * emoticon button shows until the button is tapped once ("pref_key_emoticon_remind").
 */
public class ChatMessageHandler {

    private static final String PREFS_NAME = "im_emoticon_selector";
    private static final String KEY_LAST_PAGE = "last_page";

    public int lastPosition = -1;
    public final SharedPreferences preferences;

    public ChatMessageHandler(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final int getInitialPage() {
        // Example: after page 2 is selected this returns 2; a new instance starts its field at -1,
        // so it reads the saved 2, or 0 when nothing was saved.
        return lastPosition >= 0 ? lastPosition : preferences.getInt(KEY_LAST_PAGE, 0);
    }

    public final void handlePageSelected(int index) {
        lastPosition = index;
        preferences.edit().putInt(KEY_LAST_PAGE, index).apply();
    }

    public final boolean hasRedPoint() {
        return preferences.getBoolean("pref_key_emoticon_remind", true);
    }
}
