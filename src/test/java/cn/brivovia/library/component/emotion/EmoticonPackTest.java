package cn.brivovia.library.component.emotion;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.brivovia.genericframework.ui.BaseActivity;

import jiuyou.gx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page with the emoticon picker (the guild module editor) reads the default pack from assets/ucdefault; picking
 * an emoticon puts its code in the text, where it shows as the pack's image.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonPackTest {

    private static BaseActivity openModuleEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.switchToPage("custom_article", null, null);
        Intent pageIntent = shadowOf(app).getNextStartedActivity();
        BaseActivity host = Robolectric.buildActivity(Class.forName(pageIntent.getComponent().getClassName()).asSubclass(BaseActivity.class), pageIntent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void pickerShowsThePackAndPickingPutsTheEmoticonInTheText() throws Exception {
        BaseActivity host = openModuleEditor();

        EmotionSelector selector = (EmotionSelector) host.findViewById(R.id.emotion_selector);
        ViewPager pager = (ViewPager) selector.findViewById(R.id.vp_emotion);
        // 24 emoticons, 17 and the delete key on each page of three rows of six.
        assertEquals(2, pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(0);
        assertNotNull(grid);
        View first = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(first, 0, 0);

        EditText content = (EditText) host.findViewById(R.id.etContent);
        String code = ((unnamed.Emoticon) first.getTag()).text;
        assertEquals(code, content.getText().toString());
        assertEquals(1, content.getText().getSpans(0, content.length(), ImageSpan.class).length);
    }

    @Test
    public void anEmoticonCodeTypedOverASelectedWordShowsAsItsImage() throws Exception {
        BaseActivity host = openModuleEditor();
        GridView grid = (GridView) ((ViewPager) host.findViewById(R.id.vp_emotion)).getChildAt(0);
        String code = ((unnamed.Emoticon) grid.getAdapter().getView(0, null, grid).getTag()).text;

        // "hello" in "say hello" is selected and the code put in its place.
        EditText content = (EditText) host.findViewById(R.id.etContent);
        content.setText("say hello");
        content.getText().replace(4, 9, code);

        assertEquals("say " + code, content.getText().toString());
        assertEquals(1, content.getText().getSpans(0, content.length(), ImageSpan.class).length);
    }

    @Test
    public void aPagesThreeRowsOfEmoticonsFillThePickerAndFitInIt() throws Exception {
        BaseActivity host = openModuleEditor();
        ViewPager pager = (ViewPager) host.findViewById(R.id.vp_emotion);
        GridView grid = (GridView) pager.getChildAt(0);
        // Three rows and the two gaps between them, against the page's height.
        int rows = 3 * grid.getAdapter().getView(0, null, grid).getLayoutParams().height + 2 * grid.getVerticalSpacing();
        int page = pager.getLayoutParams().height;
        assertTrue(rows + " of " + page, rows <= page && rows > page - 3);
    }
}
