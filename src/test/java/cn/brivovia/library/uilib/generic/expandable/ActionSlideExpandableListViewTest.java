/*
 * Checks ActionSlideExpandableListView in two uses. With expanding turned off and one header view
 * added, item clicks reach the ExpandableItemActionListener with the header left out of the
 * position. In the second test, onItemClick shows or hides the row's child with id expandable.
 */
package cn.brivovia.library.uilib.generic.expandable;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ExpandableItemActionListener;

import static org.junit.Assert.assertEquals;

/**
 * The member lists: without manager rights a tap on a row goes to the item listener (header rows
 * not counted); with them a tap opens the row's action area, one row at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionSlideExpandableListViewTest {

    /**
     * Builds a row the way the list expects it: some content plus a child with id expandable that
     * starts GONE, which onItemClick shows or hides.
     */
    private static View row(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        row.addView(new TextView(activity));
        View area = new FrameLayout(activity);
        area.setId(R.id.expandable);
        area.setVisibility(View.GONE);
        row.addView(area);
        return row;
    }

    @Test
    public void aTapWithoutExpandingGoesToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSlideExpandableListView list = new ActionSlideExpandableListView(activity);
        list.addHeaderView(new TextView(activity));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final List<Integer> taps = new ArrayList<>();
        list.setItemExpandable(false);
        list.setItemActionListener(new ExpandableItemActionListener() {
            @Override
            public void onItemClick(int position) {
                taps.add(position);
            }
        });

        // Position 0 is the header row, so no call reaches the listener. Position 2 is adapter
        // item 1, and 1 is the value the listener hears.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);

        assertEquals(1, taps.size());
        assertEquals(1, (int) taps.get(0));
    }

    @Test
    public void aTapOpensOneActionAreaAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSlideExpandableListView list = new ActionSlideExpandableListView(activity);
        View first = row(activity);
        View second = row(activity);

        // The rows are handed to onItemClick directly, without being attached to the list or given
        // an adapter.
        list.onItemClick(list, first, 0, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.expandable).getVisibility());

        list.onItemClick(list, second, 1, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.expandable).getVisibility());

        // A second tap on the open row closes it.
        list.onItemClick(list, second, 1, 1);
        assertEquals(View.GONE, second.findViewById(R.id.expandable).getVisibility());
    }
}
