package unnamed;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;

import cn.brivovia.gamemanager.DialogButtons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jiuyou.gx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The message box's own words: a caller that sets no label (or only the action's, with setNegativeText) gets
 * "Confirm" on the button that answers onResult, dressed as the confirm button, and "Cancel" on the one that answers
 * onPositiveClick; in both layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBoxDialogTest {

    private final List<String> calls = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MessageBoxDialog box(boolean alt) {
        MessageBoxDialog dialog = new MessageBoxDialog(activity, alt);
        dialog.callback = new MessageBoxDialog.MessageBoxCallback() {
            @Override
            public void onResult(boolean isChecked) {
                calls.add("action");
            }

            @Override
            public void onPositiveClick() {
                calls.add("dismiss");
            }
        };
        return dialog;
    }

    @Test
    public void theDefaultConfirmActsAndTheDefaultCancelDismisses() {
        for (boolean alt : new boolean[] {false, true}) {
            calls.clear();
            MessageBoxDialog dialog = box(alt);
            dialog.showWithOptions(true, false);
            assertEquals(Arrays.asList("Confirm", "Cancel"), DialogButtons.words(dialog));
            Button confirm = dialog.findViewById(R.id.btn_messagebox2);
            Button cancel = dialog.findViewById(R.id.btn_messagebox1);
            assertEquals(activity.getResources().getColor(R.color.white), confirm.getCurrentTextColor());
            assertEquals(activity.getResources().getColor(R.color.uilib_dialog_text), cancel.getCurrentTextColor());

            DialogButtons.press(dialog, "Cancel");
            assertFalse(dialog.isShowing());
            assertEquals(Arrays.asList("dismiss"), calls);
            dialog.showWithOptions(true, false);
            DialogButtons.press(dialog, "Confirm");
            assertFalse(dialog.isShowing());
            assertEquals(Arrays.asList("dismiss", "action"), calls);
        }
    }

    @Test
    public void anActionWordTakesTheConfirmsPlaceBesideCancel() {
        calls.clear();
        MessageBoxDialog dialog = box(true);
        dialog.setNegativeText("Clear");
        dialog.showWithOptions(true, false);
        assertEquals(Arrays.asList("Clear", "Cancel"), DialogButtons.words(dialog));
        DialogButtons.press(dialog, "Clear");
        assertEquals(Arrays.asList("action"), calls);
    }

    @Test
    public void aSingleButtonBoxShowsOnlyItsOwnWord() {
        MessageBoxDialog dialog = box(false);
        dialog.setPositiveText("确定");
        dialog.showWithOptions(false, false);
        assertEquals(Arrays.asList("确定"), DialogButtons.words(dialog));
    }
}
