/*
 * Exercises ActionDialog the way pages build it, under Robolectric, with a started plain Activity
 * as the window owner. alertBuilder puts together an AlertDialogView with left and right buttons
 * and sets the alert button style. It also records clicks and dismissal into the shared calls
 * list, so the order of the entries shows the order of the callbacks. The menu test goes through
 * ActionSheetLauncher with ActionSheet items instead and clicks the first row of its list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The dialog the pages build: an alert view's buttons and a menu's items answer their callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionDialogTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActionDialog.ActionDialogBuilder<AlertDialogView> alertBuilder() {
        AlertDialogView.Builder alert = new AlertDialogView.Builder(activity);
        alert.setTitle("title").setContent("content")
                .showLeftButton().setLeftButtonText("no")
                .showRightButton().setRightButtonText("yes");
        ActionDialog.ActionDialogBuilder<AlertDialogView> builder = new ActionDialog.ActionDialogBuilder<AlertDialogView>(activity);
        builder.contentView = alert.create();
        builder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        builder.clickListener = new DialogClickListener() {
            @Override
            public void onClick(ActionDialog dialog, View view) {
                // The buttons are told apart by view id; any other id is recorded as other, so a
                // click from the wrong view shows up in the list.
                calls.add(view.getId() == R.id.btn_right ? "right" : view.getId() == R.id.btn_left ? "left" : "other");
            }
        };
        // The dismiss listener is a DialogItemClickListener whose onItemClick stands for the
        // dialog closing.
        builder.dismissListener = new ActionDialog.DialogItemClickListener() {
            @Override
            public void onItemClick() {
                calls.add("closed");
            }
        };
        return builder;
    }

    @Test
    public void aButtonAnswersTheClickListenerThenTheDialogClosesAndRunsItsDismissListener() {
        ActionDialog dialog = alertBuilder().build();
        dialog.show();

        dialog.findViewById(R.id.btn_right).performClick();

        // The click entry comes before closed: the click listener runs first, then the dialog
        // closes itself and calls the dismiss listener.
        assertEquals("[right, closed]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheDialogStaysOpenAfterAClick() {
        ActionDialog.ActionDialogBuilder<AlertDialogView> builder = alertBuilder();
        // Turning off autoDismiss keeps the dialog open after a click, so the dismiss listener
        // never runs and only left is recorded.
        builder.autoDismiss = false;
        ActionDialog dialog = builder.build();
        dialog.show();

        dialog.findViewById(R.id.btn_left).performClick();

        assertEquals("[left]", calls.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aMenuItemAnswersItsConfirmListener() {
        final List<ActionSheet> confirmed = new ArrayList<ActionSheet>();
        ActionSheet.ActionSheetBuilder<Object> builder = new ActionSheet.ActionSheetBuilder<Object>();
        builder.addItem("copy", new ActionSheet.ConfirmListener() {
            @Override
            public void onConfirm(ActionSheet item) {
                confirmed.add(item);
            }
        });
        // The cancel entry is added with a null listener, so clicking it would call no confirm
        // callback.
        builder.addItem(R.string.cancel, 0, -1, null);

        ActionDialog dialog = ActionSheetLauncher.show(activity, builder.items);
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // The list is not laid out in a test, so the row view is taken from the adapter to give
        // performItemClick a view.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);

        assertEquals(1, confirmed.size());
        // The listener receives the same item object that was added to the builder, not an equal
        // one.
        assertSame(builder.items.get(0), confirmed.get(0));
        assertEquals("copy", confirmed.get(0).text);
        // Confirming an item also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
