package cn.brivovia.genericframework;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import unnamed.RecommendKeywordController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Messages sent through the Environment reach the controller that the module manifest lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDispatchTest {

    private static Bundle keywords(String... words) {
        ArrayList<RecommendKeywordInfo> list = new ArrayList<RecommendKeywordInfo>();
        for (String word : words) {
            RecommendKeywordInfo info = new RecommendKeywordInfo();
            info.adWord = word;
            list.add(info);
        }
        Bundle data = new Bundle();
        data.putParcelableArrayList("search_recommend_keyword", list);
        return data;
    }

    @Test
    public void syncMessageReachesListedControllerAndAnswers() throws Exception {
        Environment env = FrameworkTestSupport.start(RuntimeEnvironment.getApplication(),
                RecommendKeywordController.class.getName());

        env.sendMessageSync("search_set_recommend_keyword", keywords("alpha", "beta"));
        Bundle query = new Bundle();
        query.putString("search_recommend_keyword_obj_text", "beta");
        Bundle answer = env.sendMessageSync("search_get_recommend_obj_by_keyword", query);

        RecommendKeywordInfo found = answer.getParcelable("search_recommend_keyword_obj");
        assertEquals("beta", found.adWord);
    }

    @Test
    public void controllerListedTwiceIsCreatedOnce() throws Exception {
        // The second entry must not replace the first instance: what is set through one is read back.
        Environment env = FrameworkTestSupport.start(RuntimeEnvironment.getApplication(),
                RecommendKeywordController.class.getName(), RecommendKeywordController.class.getName());

        env.sendMessageSync("search_set_recommend_keyword", keywords("gamma"));
        ArrayList<RecommendKeywordInfo> list = env.sendMessageSync("search_get_recommend_keyword")
                .getParcelableArrayList("search_recommend_keyword");

        assertEquals(1, list.size());
        assertEquals("gamma", list.get(0).adWord);
    }

    @Test
    public void unknownMessageIsIgnored() throws Exception {
        Environment env = FrameworkTestSupport.start(RuntimeEnvironment.getApplication(),
                RecommendKeywordController.class.getName());
        final boolean[] called = new boolean[1];

        assertNull(env.sendMessageSync("no_such_message", new Bundle()));
        env.sendMessageForResult("no_such_message", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                called[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(called[0]);
    }
}
