/*
 * Finds a dialog's buttons by walking its decor view depth first, skipping any view that is not
 * VISIBLE along with its whole subtree, and matches them by their text. words lists what the walk
 * found, and press clicks the single match. press fails the test with that list when the word
 * matches no button or several.
 */
package cn.brivovia.gamemanager;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Presses a dialog's button as a person does: by the word it shows, not by its id. */
public final class DialogButtons {

    private DialogButtons() {
    }

    /** The words of the dialog's shown buttons, left to right. */
    public static List<String> words(Dialog dialog) {
        List<Button> buttons = new ArrayList<Button>();
        collect(dialog.getWindow().getDecorView(), buttons);
        List<String> words = new ArrayList<String>();
        for (Button b : buttons) {
            words.add(b.getText().toString());
        }
        return words;
    }

    /** Clicks the one shown button of the dialog that reads word. */
    public static void press(Dialog dialog, String word) {
        List<Button> buttons = new ArrayList<Button>();
        collect(dialog.getWindow().getDecorView(), buttons);
        List<Button> found = new ArrayList<Button>();
        for (Button b : buttons) {
            // contentEquals compares characters, so a button whose text is a styled CharSequence
            // still matches a plain String.
            if (word.contentEquals(b.getText())) {
                found.add(b);
            }
        }
        // Exactly one match is required; the message lists every visible button's words so a
        // failure shows what was there.
        assertEquals("buttons reading \"" + word + "\" among " + words(dialog), 1, found.size());
        found.get(0).performClick();
    }

    private static void collect(View view, List<Button> into) {
        // A GONE or INVISIBLE view hides its children too, so the walk stops here without visiting
        // them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            into.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
