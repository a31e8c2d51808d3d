/*
 * Opens PreviewImageFragment through PageHost with a JSON argument holding a start index and a
 * list of image URLs, plus a total count of 9. The tests check the page's counter text and whether
 * the current picture's box shows as chosen.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivovia.gamemanager.PageHost;

import jiuyou.gx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture preview shows the picture it opens at as chosen, and a later one with its number. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageFragmentTest {

    @Test
    public void previewOpenedAtALaterPictureShowsItsIndexAndCheck() throws Exception {
        Bundle args = new Bundle();
        // Index 2 is the third of three URLs, so the counter reads (2 + 1)/3, that is "3/3".
        args.putString("args_jsonobject", "{\"index\":2,\"imageUrl\":[\"file:///a.jpg\",\"file:///b.jpg\",\"file:///c.jpg\"]}");
        args.putInt("total_count", 9);
        Activity page = PageHost.open(PreviewImageFragment.class.getName(), args);

        assertEquals("3/3", ((TextView) page.findViewById(R.id.btn_comm_back)).getText().toString());
        assertTrue(((CheckBox) page.findViewById(R.id.cb_check)).isChecked());
    }

    @Test
    public void previewOpenedAtTheFirstPictureShowsItChosen() throws Exception {
        Bundle args = new Bundle();
        // Index 0 with two URLs checks the first picture, so the box must show it as chosen.
        args.putString("args_jsonobject", "{\"index\":0,\"imageUrl\":[\"file:///a.jpg\",\"file:///b.jpg\"]}");
        args.putInt("total_count", 9);
        Activity page = PageHost.open(PreviewImageFragment.class.getName(), args);

        assertTrue(((CheckBox) page.findViewById(R.id.cb_check)).isChecked());
    }
}
