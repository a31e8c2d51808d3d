/*
 * Sends messages through the Environment that the app's own startup built; there is no call to
 * FrameworkTestSupport.start, so the app's manifest decides which controller answers. One test
 * stores two recommend keywords with one synchronous message, then looks one up by its text with
 * another. The other test checks that an unlisted message answers null synchronously and never
 * calls a result listener.
 */
package cn.brivovia.genericframework;

import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Messages sent through the Environment that the Application started reach the controller AppModuleManifest lists. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatchTest {

    @After
    public void tearDown() throws Exception {
        // Still resets afterwards, so the framework built on this test's Application is not reused
        // by the next test.
        FrameworkTestSupport.reset();
    }

    @Test
    public void syncMessageReachesListedControllerAndAnswers() {
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        ArrayList<RecommendKeywordInfo> list = new ArrayList<RecommendKeywordInfo>();
        // Two entries, so the lookup must choose by text rather than return the only item.
        for (String word : new String[]{"alpha", "beta"}) {
            RecommendKeywordInfo info = new RecommendKeywordInfo();
            info.adWord = word;
            list.add(info);
        }
        Bundle keywords = new Bundle();
        keywords.putParcelableArrayList("search_recommend_keyword", list);

        // The answer is ignored; this message only stores the list for the next message to search.
        env.sendMessageSync("search_set_recommend_keyword", keywords);
        Bundle query = new Bundle();
        query.putString("search_recommend_keyword_obj_text", "beta");
        Bundle answer = env.sendMessageSync("search_get_recommend_obj_by_keyword", query);

        RecommendKeywordInfo found = answer.getParcelable("search_recommend_keyword_obj");
        assertEquals("beta", found.adWord);
    }

    @Test
    public void unknownMessageIsIgnored() {
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        final boolean[] called = new boolean[1];

        assertNull(env.sendMessageSync("no_such_message", new Bundle()));
        env.sendMessageForResult("no_such_message", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                called[0] = true;
            }
        });
        // Runs the main looper so any posted callback would have run before the check that it
        // didn't.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(called[0]);
    }
}
