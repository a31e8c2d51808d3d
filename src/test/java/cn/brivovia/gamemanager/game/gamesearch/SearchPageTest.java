/*
 * Goes through search from the home screen's search button. The hot words the ApiStubServer holds
 * fill the popular list, and typed text fetches suggestions after a one-second pause. The search
 * button then loads a results page into a web view, with the keyword in its URL. The test drives
 * the page's steps in order and idles the main looper between them; the results container becomes
 * visible only once the web view reports the page as finished.
 */
package cn.brivovia.gamemanager.game.gamesearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D8: search from the home tool bar: the stored hot words, suggestions for what is typed, then the results page for the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typingSuggestsAndSearchingShowsTheResults() throws Exception {
        // Three search words are seeded: two begin with "Star" and one does not, so the
        // suggestions can be told apart from the full list.
        ApiSeed.post("game.search.word.save", "{\"gameId\":11,\"name\":\"Star Trail\"}");
        ApiSeed.post("game.search.word.save", "{\"gameId\":12,\"name\":\"Star Fort\"}");
        ApiSeed.post("game.search.word.save", "{\"gameId\":13,\"name\":\"Moon Run\"}");
        ApiSeed.post("game.search.hotWord.save", "{\"hotword\":\"Sky Race\"}");
        Activity home = LaunchApp.startToHome();
        home.findViewById(R.id.btn_search).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        ViewGroup hotWords = page.findViewById(R.id.tlv_popular_suggestions);
        // Exactly one hot word was seeded, so the tag list should hold a single child.
        PageHost.idleUntil(() -> hotWords.getChildCount() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_popular_suggestions_container).getVisibility());
        assertEquals("Sky Race", ((TextView) hotWords.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());

        EditText input = page.findViewById(R.id.etSearch);
        input.requestFocus();
        // The lower-case "star" should match both "Star" names but not "Moon Run", giving the two
        // suggestions expected below, in the order they were seeded.
        input.setText("star");
        // The page asks for suggestions a second after the last key.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ListView suggestions = page.findViewById(R.id.lv_auto_complete_suggestions);
        // The suggestion request is answered later, so the test waits until the adapter holds both
        // rows.
        PageHost.idleUntil(() -> suggestions.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_auto_complete_suggestions_container).getVisibility());
        assertEquals("Star Trail", ((TextView) suggestions.getAdapter().getView(0, null, suggestions).findViewById(R.id.tvKeyword)).getText().toString());
        assertEquals("Star Fort", ((TextView) suggestions.getAdapter().getView(1, null, suggestions).findViewById(R.id.tvKeyword)).getText().toString());

        page.findViewById(R.id.btnSearch).performClick();
        ViewGroup results = page.findViewById(R.id.webview_container);
        PageHost.idleUntil(() -> results.getChildCount() > 0);
        // The child is the wrapper's WebView; getCoreView gives the android.webkit.WebView that
        // Robolectric's shadow can read.
        WebView web = (WebView) ((com.uc.webview.export.WebView) results.getChildAt(0)).getCoreView();
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the URL's end is checked, so the host and scheme in front can change.
        assertTrue(url, url.endsWith("/search.html?keyword=star"));
        // The host's web view tells the page it has loaded the results.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Idling runs the work that onPageFinished posts, which shows the results container.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, results.getVisibility());
    }
}
